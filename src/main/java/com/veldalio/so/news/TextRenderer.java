/*
 * Renders a text content item as a full-width TextView whose HTML value is parsed into styled
 * text, sized by FontSizeManager.
 */
package com.veldalio.so.news;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalio.so.R;

public class TextRenderer extends NewsItemRenderer {


    public TextRenderer(Context context) {
        super(context);
    }

    @Override
    public View render(ContentBean content) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Raw pixel margins, not scaled by density: 10 above and 40 below.
        params.setMargins(0, 10, 0, 40);
        textView.setLayoutParams(params);
        // setTextSize reads the number as sp, so M gives 16 sp.
        textView.setTextSize(FontSizeManager.getInstance().getFontSizeInt());
        textView.setTextColor(context.getResources().getColor(R.color.black));
        // Line height is 1.6 times the normal height plus 3 px.
        textView.setLineSpacing(3, 1.6f);
        // Replaced straight away by the HTML-parsed text below.
        textView.setText(content.getValue());
        // 使用渲染器来渲染文字
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            textView.setText(Html.fromHtml(content.getValue(), Html.FROM_HTML_MODE_LEGACY));
        else// 使用常规渲染器来渲染文字
            textView.setText(Html.fromHtml(content.getValue()));
        return textView;
    }


}
