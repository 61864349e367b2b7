/*
 * Holds an immutable analytics-style event record with two ways to create it. The private builder
 * constructor copies every string field and fixes status at 1. Event.of sets only value and
 * status. isInvalid rejects an event that is null, has a status other than 1, or lacks a category
 * or label.
 */
package com.bytedance.sdk.component.core;

import android.text.TextUtils;

import com.common.decrypt_string;

public class Event {
  public final String name;
  public final String type;
  public final String category;
  public final String label;
  public final String value;
  public final String source;
  public final int status;
  public final String extra;

  public static EventBuilder newBuilder() {
    return new EventBuilder();
  }

  /**
   * The given type string goes into the value field, not type, and all the other strings stay
   * null.
   */
  public static Event of(String type, int status) {
    return new Event(type, status);
  }

  /**
   * Because category and label stay null, isInvalid returns true for every event made here,
   * whatever its status.
   */
  private Event(String type, int status) {
    this.name = null;
    this.type = null;
    this.category = null;
    this.label = null;
    this.value = type;
    this.source = null;
    this.status = status;
    this.extra = null;
  }

  private Event(EventBuilder builder) {
    this.name = builder.name;
    this.type = builder.type;
    this.category = builder.category;
    this.label = builder.label;
    this.value = builder.value;
    this.source = builder.source;
    // Builder-made events always have status 1, so only a missing category or label can make them
    // invalid.
    this.status = 1;
    this.extra = builder.extra;
  }

  /**
   * Example: an event built with category "a" and an empty label fails TextUtils.isEmpty on the
   * label and is invalid; with both set it is valid.
   */
  public static boolean isInvalid(Event event) {
    return event == null
        || event.status != 1
        || TextUtils.isEmpty(event.category)
        || TextUtils.isEmpty(event.label);
  }

  @Override
  public String toString() {
    // Joins decoded fixed fragments with category, label, value, type and name, in that order;
    // source, extra and status are left out.
    return decrypt_string.decrypt(
            new int[] { 14510, 195, 203, 218, 198, 193, 202, 224, 207, 195, 203, 148, 142 })
        + category
        + decrypt_string.decrypt(new int[] { 11237, 201, 197, 149, 132, 151, 132, 136, 150, 223, 197 }) + label
        + decrypt_string.decrypt(
            new int[] { 12268, 192, 204, 143, 141, 128, 128, 142, 141, 143, 135, 165, 136, 214, 204 }) + value
        + decrypt_string.decrypt(new int[] { 55015, 203, 199, 147, 158, 151, 130, 221, 199 })
        + type
        + decrypt_string.decrypt(new int[] { 2197, 185, 181, 227, 240, 231, 230, 252, 250, 251, 175, 181 }) + name
        + decrypt_string.decrypt(new int[] { 7094, 154, 150 });
  }

  /**
   * A mutable, single-threaded builder: each setter overwrites the field and returns this for
   * chaining, and unset fields stay null.
   */
  public static final class EventBuilder {
    private String name;
    private String type;
    private String category;
    private String label;
    private String value;
    private String source;
    private String extra;

    private EventBuilder() {
    }

    public EventBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public EventBuilder setType(String type) {
      this.type = type;
      return this;
    }

    public EventBuilder setCategory(String category) {
      this.category = category;
      return this;
    }

    public EventBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public EventBuilder setValue(String value) {
      this.value = value;
      return this;
    }

    public EventBuilder setSource(String source) {
      this.source = source;
      return this;
    }

    public EventBuilder setExtra(String extra) {
      this.extra = extra;
      return this;
    }

    /**
     * Each call creates a new Event from the builder's current fields, so the builder can be
     * reused or changed afterwards.
     */
    public Event build() {
      return new Event(this);
    }
  }
}
