package com.pelrilio.imxmessages.network;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

public class ObjectMapper extends com.fasterxml.jackson.databind.ObjectMapper {

  public static ObjectMapper INSTANCE;

  /**
   * Unknown JSON fields are ignored, dates use ISO-8601, and empty beans serialize instead of
   * throwing.
   */
  public ObjectMapper() {
    configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    setDateFormat(new ISO8601DateFormat());
    configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
  }

  /**
   * This is a lazily created shared mapper, also used for Retrofit conversion.
   */
  public static ObjectMapper getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new ObjectMapper();
    }
    return INSTANCE;
  }
}
