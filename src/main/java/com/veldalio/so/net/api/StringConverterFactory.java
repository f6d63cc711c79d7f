/*
 * Lets Retrofit return raw response text for String results. Returning null for any other type
 * makes Retrofit ask the next registered converter factory.
 */
package com.veldalio.so.net.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 接口返回类型为String时, 直接返回响应的文本; 其它类型交给后面的转换器
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only the exact String type matches. Retrofit uses the first factory that accepts a type,
        // so this must be registered before a JSON converter that would also take String.
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                return value.string();
            }
        };
    }
}
