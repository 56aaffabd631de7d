/*
 * Configures a Jackson ObjectMapper once in its constructor, and getInstance hands that same
 * configured instance to every caller so JSON is read and written alike everywhere.
 */
package com.pelrilio.imxmessages.network;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

public class ApiObjectMapper extends ObjectMapper {

  /**
   * Public and mutable: it is null until getInstance first runs, and any mapper assigned here is
   * what getInstance returns afterwards.
   */
  public static ApiObjectMapper INSTANCE;

  /**
   * Unknown JSON fields are ignored, dates use ISO-8601, and empty beans serialize instead of
   * throwing.
   */
  public ApiObjectMapper() {
    configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    setDateFormat(new ISO8601DateFormat());
    configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
  }

  /**
   * This is a lazily created shared mapper, also used for Retrofit conversion.
   */
  public static ApiObjectMapper getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new ApiObjectMapper();
    }
    return INSTANCE;
  }
}
