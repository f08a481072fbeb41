/*
 * Tests the Agenda tab, page 2 of the main pager, and its month calendar. The expected days come
 * from the agenda data file, whose items are offsets from today. These are compared with the list
 * rows and with the days the calendar marks with a dot. Other tests cover tapping a day, moving a
 * month, a failed month, and a rebuilt view loading again. The last test holds requests on a
 * TestScheduler while the screen is destroyed and expects no RxJava error. The helpers walk the
 * calendar's view tree for its day views and read each one's date by reflection.
 */
package com.lanvenor.dpr_ri.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvenor.dpr_ri.AppHarness;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.view.activity.MainActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The Agenda tab's calendar against the stand-in server, whose agenda is dated from today. */
@RunWith(RobolectricTestRunner.class)
public class AgendaFragmentTest {

    @Test
    public void tabShowsTodaysAgendaWithDotsThenADayAndAnotherMonth() throws Exception {
        // The qualifiers are set before the activity starts, so the list below the calendar gets
        // room to lay out rows that the test reads.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp"); // a phone's height: rows below the calendar
        MainActivity main = AppHarness.start();
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        // The TabLayout's first child is its strip of tab views, and child 2 is the third tab,
        // Agenda.
        AppHarness.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        // This takes the fragment at index 2 of the manager's list. agendaPage in the other test
        // searches by class instead.
        View agenda = main.getSupportFragmentManager().getFragments().get(2).getView();
        MaterialCalendarView calendar = agenda.findViewById(R.id.agenda_calendarview);
        RecyclerView list = agenda.findViewById(R.id.agenda_recyclerview);

        // On opening: today's four items, dated "dd MMM yyyy HH:mm" in Indonesian, and a dot on each
        // day of this month that has items.
        LocalDate today = LocalDate.now();
        AppHarness.settle("today's agenda", () -> BeritaListFragmentTest.count(list) == 4);
        // The date is formatted in the Indonesian locale so month names match the app's. matches
        // needs the whole text to match, so only a space and a two-digit hour and minute may
        // follow.
        String date = new SimpleDateFormat("dd MMM yyyy", new Locale("in", "ID")).format(new Date());
        String jam = ((TextView) list.getChildAt(0).findViewById(R.id.item_home_agenda_jam)).getText().toString();
        assertTrue(jam, jam.matches(date + " \\d\\d:\\d\\d"));
        // Both sides are sorted sets of ISO date strings, so order does not matter and repeated
        // days in the data collapse to one.
        assertEquals(new TreeSet<>(agenda(today)), dotted(calendar));

        // A day of this month with items lists only that day's, without a request.
        LocalDate other = today.plusDays(1).getMonth() == today.getMonth() ? today.plusDays(1) : today.minusDays(2);
        String expected = other.isAfter(today) ? "Rapat panitia kerja RUU desa" : "Rapat Badan Anggaran";
        AppHarness.tap(dayView(calendar, other));
        AppHarness.settle("the day's agenda", () -> BeritaListFragmentTest.count(list) == 1);
        assertTrue(AppHarness.texts(list).startsWith(expected + "\n"));

        // The next month lists all of its items.
        LocalDate next = today.plusMonths(1);
        // Counted from the data file before goToNext, so the settle condition compares against a
        // fixed number.
        int items = agenda(next).size();
        calendar.goToNext();
        AppHarness.settle("next month's agenda", () -> BeritaListFragmentTest.count(list) == items);
    }

    @Test
    public void aMonthThatFailsToLoadShowsNotFound() {
        MainActivity main = AppHarness.start();
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        AppHarness.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        View agenda = agendaPage(main);
        AppHarness.settle("today's agenda", () -> BeritaListFragmentTest.count(agenda.findViewById(R.id.agenda_recyclerview)) == 4);
        // The server goes down only after this month has loaded, so only the next month's request
        // fails.
        AppHarness.serverDown();
        try {
            ((MaterialCalendarView) agenda.findViewById(R.id.agenda_calendarview)).goToNext();
            // The not-found view must show and the progress bar must be hidden at the same time.
            AppHarness.settle("no not-found for the failed month", () -> agenda.findViewById(R.id.not_found).isShown()
                    && !agenda.findViewById(R.id.progressbar).isShown());
        } finally {
            AppHarness.serverUp();
        }

        // Home and back: the tab's view, built again, loads this month.
        ViewPager pages = main.findViewById(R.id.main_viewPager);
        // Moving to page 0 and back without animation makes the pager rebuild the Agenda view, as
        // assertNotSame below confirms.
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(2, false);
        View rebuilt = agendaPage(main);
        assertNotSame(agenda, rebuilt);
        AppHarness.settle("today's agenda again", () -> BeritaListFragmentTest.count(rebuilt.findViewById(R.id.agenda_recyclerview)) == 4);
    }

    /** The main screen closed on the Agenda tab while its month loads: the answer reaches no one. */
    @Test
    public void closingTheScreenWhileAMonthLoadsDropsItsAnswer() {
        AppHarness.start();
        DPRApplication app = (DPRApplication) RuntimeEnvironment.getApplication();
        // The current scheduler is saved and restored in finally, together with RxJavaHooks.reset,
        // so later tests run with normal scheduling.
        Scheduler background = app.defaultSubscribeScheduler();
        TestScheduler held = new TestScheduler();
        List<Throwable> errors = new ArrayList<>();
        RxJavaHooks.setOnError(errors::add);
        try {
            // With the TestScheduler set, requests made while the screen starts wait until
            // triggerActions instead of running.
            app.setDefaultSubscribeScheduler(held);
            // The intent opens MainActivity on tab 2, Agenda, and the screen is then paused,
            // stopped and destroyed while its requests are still held.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.newIntent(app, 2)).setup();
            main.pause().stop().destroy();
            held.triggerActions(); // the requests still subscribed go out now
            // The wait ends at the first error routed to RxJavaHooks or after one second.
            // Comparing with "[]" prints any collected errors on failure.
            long end = System.currentTimeMillis() + 1000;
            AppHarness.settle(() -> !errors.isEmpty() || System.currentTimeMillis() > end);
        } finally {
            RxJavaHooks.reset();
            app.setDefaultSubscribeScheduler(background);
        }
        assertEquals("[]", errors.toString());
    }

    private static View agendaPage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof AgendaFragment)
                return f.getView();
        throw new AssertionError("no Agenda tab");
    }

    /** The days of the items that the stand-in's agenda data gives the month of the given date. */
    private static List<String> agenda(LocalDate month) throws Exception {
        List<String> days = new ArrayList<>();
        // The path is relative to the working directory. Each item's hari is a day offset from
        // today, so an item with hari 3, read on day 10 of a month, falls on day 13.
        try (FileReader data = new FileReader("stubs/data/agenda.json")) {
            for (JsonElement item : JsonParser.parseReader(data).getAsJsonArray()) {
                LocalDate day = LocalDate.now().plusDays(((JsonObject) item).get("hari").getAsInt());
                // Only days in the same year and month as the given date are kept.
                if (day.getYear() == month.getYear() && day.getMonth() == month.getMonth())
                    days.add(day.toString());
            }
        }
        return days;
    }

    /** The days the calendar marks with a dot. */
    private static Set<String> dotted(View view) throws Exception {
        Set<String> days = new TreeSet<>();
        for (CheckedTextView day : dayViews(view, new ArrayList<>())) {
            CharSequence text = day.getText();
            // A day counts as dotted when its text is Spanned and holds at least one DotSpan.
            if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0)
                days.add(dateOf(day).toString());
        }
        return days;
    }

    private static View dayView(View calendar, LocalDate date) throws Exception {
        for (CheckedTextView day : dayViews(calendar, new ArrayList<>()))
            if (dateOf(day).equals(date))
                return day;
        throw new AssertionError("no day view for " + date);
    }

    private static List<CheckedTextView> dayViews(View view, List<CheckedTextView> out) {
        // The day views are matched by the simple class name DayView because the class cannot be
        // named from this package.
        if (view instanceof CheckedTextView && view.getClass().getSimpleName().equals("DayView"))
            out.add((CheckedTextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                dayViews(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /** The library's day view keeps its date to itself (a package-private class). */
    private static LocalDate dateOf(CheckedTextView day) throws Exception {
        // The method is found with getMethod, but setAccessible is still needed: its class is
        // package-private, so invoke would otherwise throw IllegalAccessException.
        Method getDate = day.getClass().getMethod("getDate");
        getDate.setAccessible(true);
        Date date = ((CalendarDay) getDate.invoke(day)).getDate();
        // CalendarDay's Date is turned into a LocalDate in the system zone so it compares with
        // LocalDate.now() and the dates from the data file.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
