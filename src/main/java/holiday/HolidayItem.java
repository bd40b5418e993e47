/*
 * Holds one holiday's name, set once in the constructor.
 */
package holiday;

public class HolidayItem {
    private final String name;

    public HolidayItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
