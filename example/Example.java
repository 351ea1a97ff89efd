/*
 * Builds a Validator with one rule per getter of a fixed Person, runs it once and prints the
 * boolean result followed by the failed keys; ALL_FAILED_KEYS makes the run collect every failing
 * key rather than only the first.
 */
import java.util.Arrays;

import com.lordetia.ValidationPattern;
import com.lordetia.Validator;

/**
 * Validates one bean and prints the result and the failed keys. After mvn -B package, run:
 * java -cp target/classes example/Example.java
 */
public class Example {

  public static class Address {
    public String getCity() {
      return "Paris";
    }
  }

  public static class Person {
    public String getName() {
      return "Ann";
    }

    public String getEmail() {
      return "ann.example.com";
    }

    public Integer getAge() {
      return 17;
    }

    public String getNickname() {
      return null;
    }

    public boolean isActive() {
      return true;
    }

    public Address getAddress() {
      return new Address();
    }
  }

  public static void main(String[] args) {
    Validator validator = new Validator();
    validator.setReportType(Validator.ALL_FAILED_KEYS);
    // Age 17 sits below the inclusive 18 to 65 range and the email has no @, so those two rules
    // fail, while the optional null nickname is skipped.
    validator.addParams("name", String.class)
        .addParams("name", "[A-Z][a-z]+", String.class)
        .addParams("age", 18, 65, Integer.class)
        .addParams("nickname", true, String.class)
        .addParams(new ValidationPattern("email", "[^@ ]+@[^@ ]+", false))
        .addParams("active", boolean.class)
        .addParams("address.city", String.class);
    System.out.println(validator.valid(new Person()));
    System.out.println(Arrays.toString(validator.getFailedKeys()));
  }
}
