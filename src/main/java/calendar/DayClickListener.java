package calendar;

/**
 * A tap on a day of the month grid, with its cell position.
 */
public interface DayClickListener {
    void onDayClick(CalendarDay day, int pos);
}
