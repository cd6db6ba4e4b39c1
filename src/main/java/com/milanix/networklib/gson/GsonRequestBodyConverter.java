/*
 * Serialises a request object to JSON with the given Gson TypeAdapter and wraps the UTF-8 bytes in
 * an OkHttp RequestBody of type application/json.
 */
package com.milanix.networklib.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

/**
 * 请求体转换
 */
final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
  private static final Charset charset = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    // The writer encodes in UTF-8 to match the charset declared in mediaType, so the body bytes
    // agree with the Content-Type.
    Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing the JsonWriter flushes the OutputStreamWriter's buffered characters into the Buffer.
    // Reading the bytes before this step could miss the tail of the JSON.
    jsonWriter.close();
    // readByteString drains the Buffer into an immutable ByteString, so the RequestBody can write
    // the same bytes more than once.
    return RequestBody.create(mediaType, buffer.readByteString());
  }
}
