package unnamed;

import com.google.gson.Strictness;

import java.io.IOException;
import java.io.StringWriter;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonWriter;

/**
 * Base for JSON values; the type checks use instanceof, so a subclass counts as its parent type.
 */
public abstract class JsonElement {
  /**
   * Returns true if this element is a JSON array.
   *
   * @return true if this element is of type {@link JsonArray}, false otherwise.
   */
  public boolean isJsonArray() {
    return this instanceof JsonArray;
  }

  /**
   * Returns {@code true} if this element is a JSON primitive.
   *
   * @return true if this element is a JSON primitive, false otherwise.
   */
  public boolean isJsonPrimitive() {
    return this instanceof JsonPrimitive;
  }

  /**
   * Returns true if this element is a JSON null.
   *
   * @return true if this element is a JSON null, false otherwise.
   */
  public boolean isJsonNull() {
    return this instanceof JsonNull;
  }

  /**
   * Returns {@code true} if this element is a JSON object.
   *
   * @return true if this element is of type {@link JsonObject}, false otherwise.
   */
  public boolean isJsonObject() {
    return this instanceof JsonObject;
  }

  /**
   * Casts this element to a {@code JsonArray}. If the element is not an array, an exception is thrown.
   *
   * Consider checking the type first using {@link #isJsonArray()}.
   *
   * @return this element cast as a {@code JsonArray}
   * @throws IllegalStateException if the element is not a {@code JsonArray}
   */
  public JsonArray getAsJsonArray() {
    if (isJsonArray()) {
      return (JsonArray) this;
    }
    // The message embeds the element's JSON text via toString.
    throw new IllegalStateException("Not a JSON Array: " + this);
  }

  /**
   * Casts this element to a {@code JsonObject}. If the element is not an object, an exception is thrown.
   *
   * Consider checking the type first using {@link #isJsonObject()}.
   *
   * @return this element cast as a {@code JsonObject}
   * @throws IllegalStateException if the element is not a {@code JsonObject}
   */
  public JsonObject getAsJsonObject() {
    if (isJsonObject()) {
      return (JsonObject) this;
    }
    throw new IllegalStateException("Not a JSON Object: " + this);
  }

  /**
   * Casts this element to a {@code JsonPrimitive}. If the element is not a primitive, an exception is thrown.
   *
   * Consider checking the type first using {@link #isJsonPrimitive()}.
   *
   * @return this element cast as a {@code JsonPrimitive}
   * @throws IllegalStateException if the element is not a {@code JsonPrimitive}
   */
  public JsonPrimitive getAsJsonPrimitive() {
    if (isJsonPrimitive()) {
      return (JsonPrimitive) this;
    }
    throw new IllegalStateException("Not a JSON Primitive: " + this);
  }

  @Override public String toString() {
    try {
      StringWriter stringWriter = new StringWriter();
      JsonWriter jsonWriter = new JsonWriter(stringWriter);
      // Lenient strictness lets toString write values strict JSON rejects, so it is for display
      // and not for strict output.
      jsonWriter.setStrictness(Strictness.LENIENT);
      Streams.write(this, jsonWriter);
      return stringWriter.toString();
    } catch (IOException e) {
      // Writing into a StringWriter is not expected to fail with IOException, so any such failure
      // surfaces as an AssertionError.
      throw new AssertionError(e);
    }
  }
}
