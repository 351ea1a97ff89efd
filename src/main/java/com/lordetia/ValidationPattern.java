package com.lordetia;

/**
 * A String property and the regex its whole value must match, handed to Validator.addParams(ValidationPattern).
 */
public class ValidationPattern {
  private final String fieldName;
  private final String pattern;
  private final boolean optional;

  /**
   * 
   * @param fieldName
   * @param pattern
   * @param optional
   */
  public ValidationPattern(String fieldName, String pattern, boolean optional) {
    this.fieldName = fieldName;
    this.pattern = pattern;
    this.optional = optional;
  }

  public String getFieldName() {
    return fieldName;
  }

  public String getPattern() {
    return pattern;
  }

  public boolean isOptional() {
    return optional;
  }
}
