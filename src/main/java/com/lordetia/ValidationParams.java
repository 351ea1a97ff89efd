package com.lordetia;

/**
 * One registered check: the property name, its regex, its Integer bounds, whether it is optional, and the type that
 * picks the getter prefix.
 */
public class ValidationParams {
  private String name;
  private String regEx;
  private Integer min;
  private Integer max;
  private boolean optional;
  private Class<?> classType;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getRegEx() {
    return regEx;
  }

  public void setRegEx(String regEx) {
    this.regEx = regEx;
  }

  public Integer getMin() {
    return min;
  }

  public void setMin(Integer min) {
    this.min = min;
  }

  public Integer getMax() {
    return max;
  }

  public void setMax(Integer max) {
    this.max = max;
  }

  public boolean isOptional() {
    return optional;
  }

  public void setOptional(boolean optional) {
    this.optional = optional;
  }

  public Class<?> getClassType() {
    return classType;
  }

  public void setClassType(Class<?> classType) {
    this.classType = classType;
  }
}
