/*
 * Decodes a response body into T with Gson, but first reads it as a BaseBean to act on the
 * server's business code. A session-expiry code posts a logout event, certain codes show a toast,
 * and the first 405 responses after a logout are kept quiet. The body is read once into a String
 * so it can be parsed twice, first for the code and then into T. loggedOut and retryCount are
 * static and changed under the class lock, so the quiet window is shared by every instance and
 * every request.
 */
package com.milanix.networklib.gson;

import android.util.Log;

import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

import retrofit2.Converter;

import okhttp3.ResponseBody;

@SuppressWarnings("AnonymousInnerClassMayBeStatic")
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * This state is shared by all converters from the factory and is guarded by the class lock.
     */
    static boolean loggedOut = false;
    /**
     * Counts 405 responses seen since the last 100401, and only a new 100401 resets it to 0.
     */
    static int retryCount = 0;

    private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {

      this.gson = gson;
    this.adapter = adapter;
  }
  private void handleBusinessCode(String body){
    // A body that is not a JSON object, such as an array, makes fromJson throw here, before the
    // typed parse, and that exception leaves convert.
    BaseBean bean=gson.fromJson(body,BaseBean.class);
      Log.i("mylog", "verify:"+bean.getCode()+":"+bean.getMsg()+":"+bean.getStatus());
      // The class lock guards the static fields, since several converters may run on different
      // threads at once.
      synchronized (GsonResponseBodyConverter.class) {
      //登录失效
      if(!bean.getStatus()){
          // Code 100401 opens the quiet window, restarts the 405 count and posts USER_LOGOUT on
          // the event bus, with no toast.
          if(bean.getCode()==100401){
              loggedOut = true;
              retryCount = 0;
              EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.USER_LOGOUT));
              Log.i("mylog", "401:退出账号");
          }else {
              // 退出登录后的前两次405不提示
              if(loggedOut&&bean.getCode()==405){
                  // Trace after a 100401: the first 405 makes retryCount 1 and shows nothing, and
                  // the second makes it 2 and clears loggedOut. A third 405 then falls through to
                  // the last else branch and toasts its msg.
                  retryCount++;
                  if(retryCount==2){
                      loggedOut=false;
                  }
              }else if(bean.getCode()==418){
                  // A failing 418 toasts a fixed notice instead of the server's msg.
                  WKToast.show(BaseApplication.getContext(),"您的请求疑似攻击行为，暂时无法访问。\n如需帮助，您可联系平台客服400-555-0100.");
              }else {
                  // Every other failing code toasts the server's msg.
                  WKToast.show(BaseApplication.getContext(),bean.getMsg());
              }
          }
      }else {
          // A successful status with code 418 still toasts the fixed notice, while other
          // successful codes show nothing.
          if(bean.getCode()==418){
              WKToast.show(BaseApplication.getContext(),"您的请求疑似攻击行为，暂时无法访问。\n如需帮助，您可联系平台客服400-555-0100.");
          }
      }
      }
  }

  @Override public T convert(ResponseBody value) throws IOException {
    try {
        // string() reads the whole body into memory and consumes the stream, which is why the text
        // is kept as a String for the second parse below.
        String body=value.string();
        handleBusinessCode(body);
        JsonReader jsonReader = gson.newJsonReader(new StringReader(body));
        T result = adapter.read(jsonReader);
        // Rejects trailing content after the first JSON value, such as a second object, instead of
        // silently ignoring it.
        if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
            throw new JsonIOException("JSON document was not fully consumed.");
        }
        return result;
    } finally {
      // Closes the body even when handleBusinessCode or the typed parse throws.
      value.close();
    }

  }
}
