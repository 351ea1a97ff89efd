/*
 * JUnit 4 tests that pin down Validator's behaviour using a Bean with one nested Child: required
 * and optional properties, whole-string regex matching, inclusive numeric bounds, dotted keys for
 * nested getters, is-getters for boolean, first or all failed-key reporting, the one-call valid
 * forms, and the error for a missing getter. The helpers named and counted each build a Bean with
 * a single field set, so every other property stays null.
 */
package com.lordetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ValidatorTest {

  public static class Child {
    public String name;

    public String getName() {
      return name;
    }
  }

  /**
   * Fields are public so the tests can set them directly; the validator reads values through the
   * getters, as the missing-getter test shows by expecting getMissing in the message.
   */
  public static class Bean {
    public String name;
    public Integer count;
    public Long big;
    public Float ratio;
    public Double score;
    public Child child;

    public String getName() {
      return name;
    }

    public Integer getCount() {
      return count;
    }

    public Long getBig() {
      return big;
    }

    public Float getRatio() {
      return ratio;
    }

    public Double getScore() {
      return score;
    }

    /**
     * There is no backing field; the boolean rule at the end of the dotted-key test reaches this
     * through the is prefix.
     */
    public boolean isActive() {
      return true;
    }

    public Child getChild() {
      return child;
    }
  }

  private static Bean named(String name) {
    Bean bean = new Bean();
    bean.name = name;
    return bean;
  }

  private static Bean counted(Integer count) {
    Bean bean = new Bean();
    bean.count = count;
    return bean;
  }

  @Test
  public void requiredPropertyFailsWhenNullOrBlank() {
    assertTrue(new Validator().addParams("name", String.class).valid(named("Ann")));
    // Both null and a string of only spaces count as missing for a required rule, and the single
    // failed key is the property name.
    for (String name : new String[] { null, "  " }) {
      Validator validator = new Validator();
      assertFalse(validator.addParams("name", String.class).valid(named(name)));
      assertArrayEquals(new String[] { "name" }, validator.getFailedKeys());
    }
  }

  @Test
  public void optionalPropertySkipsNullOrBlankButChecksPresentValue() {
    assertTrue(new Validator().addParams("name", true, String.class).valid(named(null)));
    assertTrue(new Validator().addParams("name", true, String.class).valid(named(" ")));
    // Optional only skips null or blank values; "ab" is present, so the regex [0-9]+ still applies
    // and fails.
    assertFalse(new Validator().addParams("name", "[0-9]+", true, String.class).valid(named("ab")));
  }

  @Test
  public void regexMustMatchWholeString() {
    // "12a" contains digits but fails, because the pattern has to cover the whole value.
    assertFalse(new Validator().addParams("name", "[0-9]+", String.class).valid(named("12a")));
    assertTrue(new Validator().addParams("name", "[0-9]+", String.class).valid(named("12")));
  }

  @Test
  public void validationPatternChecksItsField() {
    ValidationPattern pattern = new ValidationPattern("name", "[a-z]+", false);
    assertTrue(new Validator().addParams(pattern).valid(named("abc")));
    assertFalse(new Validator().addParams(pattern).valid(named("ABC")));
  }

  @Test
  public void rangeBoundsAreInclusive() {
    // With bounds 1 and 10, the values 1 and 10 pass while 0 and 11 fail, so both ends are
    // inclusive.
    assertTrue(new Validator().addParams("count", 1, 10, Integer.class).valid(counted(1)));
    assertTrue(new Validator().addParams("count", 1, 10, Integer.class).valid(counted(10)));
    assertFalse(new Validator().addParams("count", 1, 10, Integer.class).valid(counted(0)));
    assertFalse(new Validator().addParams("count", 1, 10, Integer.class).valid(counted(11)));

    Bean bean = new Bean();
    bean.big = 4L;
    bean.ratio = 4.5f;
    bean.score = 4.9;
    Validator validator = new Validator();
    validator.setReportType(Validator.ALL_FAILED_KEYS);
    // A single number acts as a minimum, so 4, 4.5 and 4.9 all fall below 5 and fail, fractions
    // included; the keys come back in registration order.
    assertFalse(validator.addParams("big", 5, Long.class).addParams("ratio", 5, Float.class)
        .addParams("score", 5, Double.class).valid(bean));
    assertArrayEquals(new String[] { "big", "ratio", "score" }, validator.getFailedKeys());
  }

  @Test
  public void dottedKeyReadsChildAndBooleanReadsIsGetter() {
    Bean bean = new Bean();
    Validator validator = new Validator();
    // A null child fails the rule under its full dotted key instead of throwing.
    assertFalse(validator.addParams("child.name", String.class).valid(bean));
    assertArrayEquals(new String[] { "child.name" }, validator.getFailedKeys());
    bean.child = new Child();
    assertFalse(new Validator().addParams("child.name", String.class).valid(bean));
    bean.child.name = " ";
    assertFalse(new Validator().addParams("child.name", String.class).valid(bean));
    bean.child.name = "Bo";
    assertTrue(new Validator().addParams("child.name", String.class).valid(bean));
    assertTrue(new Validator().addParams("active", boolean.class).valid(bean));
  }

  @Test
  public void reportsFirstFailedKeyByDefaultAndAllOnRequest() {
    Validator validator = new Validator();
    assertFalse(validator.addParams("name", String.class).addParams("count", String.class).valid(new Bean()));
    assertArrayEquals(new String[] { "name" }, validator.getFailedKeys());
    validator.setReportType(Validator.ALL_FAILED_KEYS);
    // The rules are added again because each run uses up the ones registered before it.
    assertFalse(validator.addParams("name", String.class).addParams("count", String.class).valid(new Bean()));
    assertArrayEquals(new String[] { "name", "count" }, validator.getFailedKeys());
    // The report type set earlier still holds, and a passing run leaves no failed keys, so
    // getFailedKeys returns null.
    assertTrue(validator.addParams("name", String.class).valid(named("Ann")));
    assertNull(validator.getFailedKeys());
  }

  @Test
  public void oneCallFormsRegisterAndRun() throws Exception {
    // Each one-call form registers a rule and validates at once: 5 alone is a minimum (4 fails),
    // while 5 and 10 form a range (11 fails, 7 passes).
    assertFalse(new Validator().valid(named(null), "name", String.class));
    assertFalse(new Validator().valid(counted(4), "count", 5, Integer.class));
    assertFalse(new Validator().valid(counted(11), "count", 5, 10, Integer.class));
    assertTrue(new Validator().valid(counted(7), "count", 5, 10, Integer.class));
  }

  @Test
  public void missingGetterThrowsWithItsName() {
    try {
      // Bean has no getMissing, so the run throws a RuntimeException whose message names the
      // getter built from the key.
      new Validator().addParams("missing", String.class).valid(new Bean());
      fail("expected a RuntimeException");
    } catch (RuntimeException ex) {
      assertTrue(ex.getMessage(), ex.getMessage().startsWith("Exception in validation"));
      assertTrue(ex.getMessage(), ex.getMessage().contains("getMissing"));
    }
  }

  @Test
  public void registeredParamsAreUsedUpByEachRun() {
    Validator validator = new Validator();
    assertFalse(validator.addParams("name", String.class).valid(new Bean()));
    // The failed run above consumed its rule, so this run checks nothing and returns true.
    assertTrue(validator.valid(new Bean()));
  }
}
