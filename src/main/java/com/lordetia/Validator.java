/*
 * Checks an object's properties by reading them through public getters with reflection and testing
 * each value against queued rules. Callers queue rules with the chained addParams overloads. Each
 * rule is built by getParam into a ValidationParams holding a name, regex, optional flag, min, max
 * and the type used to pick the getter prefix. valid(Object) then walks the queue in insertion
 * order, stores failing names for getFailedKeys, and empties the queue, so rules must be added
 * again before each validation. The valid overloads that take a parameter name queue one rule and
 * validate at once, together with any rules still queued.
 */
package com.lordetia;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Validator {
  /**
   * Values for setReportType: true keeps checking after a failure so every failing name is
   * recorded, while false stops at the first failure.
   */
  public static boolean ALL_FAILED_KEYS = true;
  public static boolean ONLY_FIRST_FAILED_KEY = false;

  /**
   * Set to this by the constructor and returned by every addParams overload, so calls chain on the
   * same instance.
   */
  public Validator validator = null;

  /**
   * Null after a fully passing valid call; otherwise holds the failing names in rule order.
   */
  private String[] failedKeys;
  /**
   * Defaults to false, which means only the first failed key is reported.
   */
  private boolean reportType;
  /**
   * Pending rules, consumed and emptied by valid(Object).
   */
  private List<ValidationParams> validationParamsList = null;

  public Validator() {
    validator = this;
    if (validationParamsList == null) {
      validationParamsList = new ArrayList<ValidationParams>();
    }

  }

  /**
   * 
   * @return failed keys
   */
  public String[] getFailedKeys() {
    return failedKeys;
  }

  /**
   * 
   * @param reportType
   *          Validator.ALL_FAILED_KEYS or Validator.ONLY_FIRST_FAILED_KEY
   */
  public void setReportType(boolean reportType) {
    this.reportType = reportType;
  }

  /**
   * 
   * @param paramName
   * @return this instance
   */
  public Validator addParams(String paramName, Class<?> classType) {
    // With no regex, min or max, only the presence check applies, and because isOptional is false
    // a null or blank value fails.
    validationParamsList.add(getParam(paramName, null, false, null, null, classType));
    return validator;
  }

  /**
   * 
   * @param paramName
   * @param isOptional
   * @return this instance
   */
  public Validator addParams(String paramName, boolean isOptional, Class<?> classType) {
    validationParamsList.add(getParam(paramName, null, isOptional, null, null, classType));
    return validator;
  }

  /**
   * 
   * @param paramName
   * @param regEx
   * @return this instance
   */
  public Validator addParams(String paramName, String regEx, Class<?> classType) {
    validationParamsList.add(getParam(paramName, regEx, false, null, null, classType));
    return validator;
  }

  /**
   * 
   * @param paramName
   * @param regEx
   * @param isOptional
   * @return this instance
   */
  public Validator addParams(String paramName, String regEx, boolean isOptional, Class<?> classType) {
    validationParamsList.add(getParam(paramName, regEx, isOptional, null, null, classType));
    return validator;
  }

  public Validator addParams(ValidationPattern validationPattern) {
    // The class type is fixed to String, so the getter is always looked up with a get prefix.
    validationParamsList.add(getParam(validationPattern.getFieldName(), validationPattern.getPattern(),
        validationPattern.isOptional(), null, null, String.class));
    return validator;
  }

  /**
   * 
   * @param paramName
   * @param min
   * @return this instance
   */
  public Validator addParams(String paramName, Integer min, Class<?> classType) {
    // Example: with min 18, an Integer or Long value of 17 fails and 18 passes.
    validationParamsList.add(getParam(paramName, null, false, min, null, classType));
    return validator;
  }

  /**
   * 
   * @param paramName
   * @param min
   * @param isOptional
   * @return this instance
   */
  public Validator addParams(String paramName, Integer min, boolean isOptional, Class<?> classType) {
    validationParamsList.add(getParam(paramName, null, isOptional, min, null, classType));
    return validator;
  }

  /**
   * 
   * @param paramName
   * @param min
   * @param max
   * @return this instance
   */
  public Validator addParams(String paramName, Integer min, Integer max, Class<?> classType) {
    validationParamsList.add(getParam(paramName, null, false, min, max, classType));
    return validator;
  }

  /**
   * 
   * @param paramName
   * @param min
   * @param max
   * @param isOptional
   * @return this instance
   */
  public Validator addParams(String paramName, Integer min, Integer max, boolean isOptional, Class<?> classType) {
    validationParamsList.add(getParam(paramName, null, isOptional, min, max, classType));
    return validator;
  }

  /**
   * Gathers every rule setting into one ValidationParams; a null min, max or regex disables that
   * check in valid(Object).
   */
  private ValidationParams getParam(String paramName, String regEx, boolean isOptional, Integer min, Integer max,
      Class<?> classType) {

    ValidationParams params = new ValidationParams();
    params.setName(paramName);
    params.setRegEx(regEx);
    params.setMin(min);
    params.setMax(max);
    params.setOptional(isOptional);
    params.setClassType(classType);
    return params;

  }

  /**
   * 
   * @param obj
   * @param paramName
   * @return true if all checks pass
   * @throws NoSuchMethodException
   * @throws SecurityException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   */
  public boolean valid(Object obj, String paramName, Class<?> classType) throws NoSuchMethodException,
      SecurityException,
      IllegalAccessException,
      IllegalArgumentException,
      InvocationTargetException {

    // The new rule is appended after any rules already queued, so those are checked in the same
    // pass before the queue is cleared.
    addParams(paramName, classType);

    return valid(obj);
  }

  /**
   * 
   * @param obj
   * @param paramName
   * @param min
   * @return true if all checks pass
   * @throws NoSuchMethodException
   * @throws SecurityException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   */
  public boolean valid(Object obj, String paramName, Integer min, Class<?> classType)
      throws NoSuchMethodException,
      SecurityException,
      IllegalAccessException,
      IllegalArgumentException,
      InvocationTargetException {

    addParams(paramName, min, classType);

    return valid(obj);
  }

  /**
   * 
   * @param obj
   * @param paramName
   * @param min
   * @param max
   * @return true if all checks pass
   * @throws NoSuchMethodException
   * @throws SecurityException
   * @throws IllegalAccessException
   * @throws IllegalArgumentException
   * @throws InvocationTargetException
   */
  public boolean valid(Object obj, String paramName, Integer min, Integer max, Class<?> classType)
      throws NoSuchMethodException,
      SecurityException,
      IllegalAccessException,
      IllegalArgumentException,
      InvocationTargetException {

    addParams(paramName, min, max, classType);

    return valid(obj);
  }

  /**
   * 
   * @param <E>
   * @param obj
   * @return true if all checks pass
   */
  @SuppressWarnings("unchecked")
  public <E> boolean valid(Object obj) {
    // obj must be non-null, since getClass on null throws NullPointerException before any rule
    // runs.
    Class<? extends Object> clazz = obj.getClass();
    List<String> lstFailedKeys = new ArrayList<String>();

    boolean validationStatus = false;

    E e;

    out: for (ValidationParams key : validationParamsList) {
      // A name such as "address.zip" is split into a parent getter and a child getter.
      String[] methodNames = key.getName().split("\\.");

      // The rule's class type decides between the is and get prefix for the first getter.
      e = invokeGetter(obj, clazz, methodNames[0], key.getClassType());

      if (e != null) {

        // "parent.child" reads the child property of the parent value
        if (methodNames.length > 1) {
          // The child is always read with a get prefix because Integer.class is passed. Segments
          // after the second are ignored.
          e = invokeGetter(e, e.getClass(), methodNames[1], Integer.class);
        }

        // An optional value that is null or only whitespace is skipped before any other check.
        if (key.isOptional() && (e == null || (e instanceof String && ((String) e).trim().length() == 0)))
          continue;

        // Because && binds tighter than ||, a blank string fails here whatever the flag. Optional
        // blanks were already skipped, so this catches required nulls from the child getter and
        // required blanks.
        if (!key.isOptional() && e == null || (e instanceof String && ((String) e).trim().length() == 0)) {
          lstFailedKeys.add(key.getName());
          if (reportType)
            continue;
          else
            break;

        }

        // Pattern.matches needs the whole string to match, so "\\d+" rejects "12a". Non-String
        // values skip the regex.
        if (e instanceof String && key.getRegEx() != null && !Pattern.matches(key.getRegEx(), (String) e)) {
          lstFailedKeys.add(key.getName());
          if (reportType)
            continue;
          else
            break;
        }

        // The Integer bound is widened to each numeric type for the comparison. Values such as
        // Short or BigDecimal match none of these types and are never bounds-checked.
        if (key.getMin() != null
            && ((e instanceof Integer && (Integer) e < key.getMin())
            || (e instanceof Long && (Long) e < key.getMin())
            || (e instanceof Float && (Float) e < key.getMin())
            || (e instanceof Double && (Double) e < key.getMin()))) {
          lstFailedKeys.add(key.getName());
          if (reportType)
            continue;
          else
            break;

        }

        // Example: with max 10, a Double of 10.5 fails and 10.0 passes.
        if (key.getMax() != null
            && ((e instanceof Integer && (Integer) e > key.getMax())
            || (e instanceof Long && (Long) e > key.getMax())
            || (e instanceof Float && (Float) e > key.getMax())
            || (e instanceof Double && (Double) e > key.getMax()))) {

          lstFailedKeys.add(key.getName());
          if (reportType)
            continue;
          else
            break;

        }
      } else {
        // Reached when the top-level getter returned null, so only a required property is recorded
        // as failed.
        if (key.isOptional()) {
          continue;
        } else {
          lstFailedKeys.add(key.getName());
          if (reportType)
            continue;
          else
            break out;
        }
      }

    }

    // The result is true only when no rule failed. In that case failedKeys is reset to null so
    // stale names from an earlier call are not reported.
    if (!lstFailedKeys.isEmpty()) {
      failedKeys = lstFailedKeys.toArray(new String[lstFailedKeys.size()]);
    } else {
      validationStatus = true;
      failedKeys = null;
    }
    // Clearing here means the next valid call sees only rules added after this one.
    validationParamsList.clear();
    return validationStatus;
  }

  @SuppressWarnings("unchecked")
  private <E> E invokeGetter(Object obj, Class<?> clazz, String propertyName, Class<?> classType) {

    // getMethod finds public methods only, inherited ones included, and the getter must take no
    // arguments.
    Class[] noparams = new Class[] {};
    Object[] noobject = new Object[] {};
    E e = null;
    try {
      Method m = clazz.getMethod(getMethodName(propertyName, classType), noparams);
      e = (E) m.invoke(obj, noobject);

    } catch (NoSuchMethodException Ex) {
      // Every reflection failure is rethrown as an unchecked RuntimeException carrying only the
      // cause's message.
      throw new RuntimeException("Exception in validation " + Ex.getMessage());
    } catch (SecurityException Ex) {
      throw new RuntimeException("Exception in validation " + Ex.getMessage());
    } catch (IllegalAccessException Ex) {
      throw new RuntimeException("Exception in validation " + Ex.getMessage());
    } catch (IllegalArgumentException Ex) {
      throw new RuntimeException("Exception in validation " + Ex.getMessage());
    } catch (InvocationTargetException Ex) {
      throw new RuntimeException("Exception in validation " + Ex.getMessage());
    }

    return e;

  }

  private String getMethodName(String name, Class<?> type) {
    // Example: "name" with String gives getName, and "active" with boolean.class gives isActive.
    // An empty name throws at charAt(0).
    char ch = String.valueOf(name.charAt(0)).toUpperCase().charAt(0);
    StringBuilder str = new StringBuilder();

    // Only primitive boolean gets the is prefix; Boolean.class still yields get.
    if (type == boolean.class)
      str.append("is");
    else
      str.append("get");

    str.append(ch).append(name.substring(1));

    return str.toString();
  }

}
