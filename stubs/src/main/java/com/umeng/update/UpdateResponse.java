// Stand-in for the Umeng update SDK's UpdateResponse: the update that was found; there is never one here.
package com.umeng.update;

public class UpdateResponse {
}
