/*
 * Shows a month calendar with dots on days that have agenda items, and below it a list of the
 * items for the chosen day. A month change calls loadAgenda, which fetches that month's agenda.
 * The fetch arrives as an XML object carrying a JSON string, parsed with Gson into
 * AGENDA_SELECT_MONTH_LIST and EVENTS. On completion it draws the dots, builds the list and
 * filters it to selectedDay. Tapping a day only re-filters the cached month list without a new
 * request. A null selectedDay means a month other than the current one is shown, and its whole
 * agenda is listed. isChangeMonth marks a month load in flight, and setUserVisibleHint resets the
 * calendar to today whenever the tab is hidden.
 */
package com.lanvenor.dpr_ri.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvenor.dpr_ri.BaseAPI;
import com.lanvenor.dpr_ri.DPRApplication;
import com.lanvenor.dpr_ri.R;
import com.lanvenor.dpr_ri.model.ModelAgenda;
import com.lanvenor.dpr_ri.model.ModelAgendaList;
import com.lanvenor.dpr_ri.model.xml.XMLHomeAgenda;
import com.lanvenor.dpr_ri.view.widget.DprTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AgendaFragment extends Fragment implements OnDateSelectedListener, OnMonthChangedListener {

    DPRApplication application;
    BaseAPI agendaAPIXML;

    // UI
    MaterialCalendarView calendarView;
    RecyclerView agendaRecyclerView;
    ProgressBar progressBar;
    DprTextView notFound;

    AgendaAdapter adapter;

    /* For Disposable API Response, Rx Java*/
    private Subscription subscription;

    // CALENDAR
    private OneDayDecorator oneDayDecorator = new OneDayDecorator();
    private OneDayDecoratorToday oneDayDecoratorToday = new OneDayDecoratorToday();
    /**
     * Day whose items are listed; null makes setAgendaRecyclerView show the whole month instead.
     */
    private Date selectedDay = new Date();
    /**
     * Set by onMonthChanged and cleared when the load finishes or fails; while true,
     * showSelectedDay leaves the list and the not-found text as they are.
     */
    private boolean isChangeMonth = false;

    // MODEL ARRAYS
    ArrayList<ModelAgenda> AGENDA_THIS_MONTH_LIST = new ArrayList<>();
    /**
     * Items of the last loaded month, replaced by a new list in each onNext.
     */
    ArrayList<ModelAgenda> AGENDA_SELECT_MONTH_LIST = new ArrayList<>();
    /**
     * Items of selectedDay only; rebuilt as a new list before each fill, so adapters built earlier
     * keep the old list.
     */
    ArrayList<ModelAgenda> AGENDA_SELECT_DAY_LIST = new ArrayList<>();
    /**
     * Days to mark with a dot; entries are appended by both loading and filtering, and
     * EventDecorator copies them into a set so repeated days collapse.
     */
    ArrayList<CalendarDay> EVENTS = new ArrayList<>();

    /**
     * Same pattern as the agenda's tanggal strings, so two days match when their formatted strings
     * are equal.
     */
    SimpleDateFormat formatInput = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_agenda, container, false);

        // Needs the fragment to be attached, since getActivity is dereferenced.
        application = DPRApplication.get(getActivity().getApplicationContext());
        agendaAPIXML = application.getBaseAPIXML();

        System.out.println(">> AGENDA ON CREATE VIEW");

        assignUIElements(view);

        initiateCalendar();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The month's callbacks touch this view, so its request goes with it.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        subscription = null;
    }

    private void assignUIElements(View view) {
        calendarView = view.findViewById(R.id.agenda_calendarview);
        agendaRecyclerView = view.findViewById(R.id.agenda_recyclerview);
        progressBar = view.findViewById(R.id.progressbar);
        notFound = view.findViewById(R.id.not_found);

        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);

        // The progress bar stays hidden until a load starts.
        closeProgressbar();
    }

    /* CALENDAR */
    private void initiateCalendar() {
        if (calendarView != null) {
            calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
            calendarView.setHeaderTextAppearance(R.style.CalendarTextAppearance);
            calendarView.setWeekDayTextAppearance(R.style.CalendarTextAppearance);
            calendarView.setDateTextAppearance(R.style.CalendarTextAppearance);

            Calendar calendar = Calendar.getInstance();
            calendarView.setSelectedDate(calendar.getTime());

            calendarView.state().edit()
                    .commit();

            // Clears every decorator, event dots included, then restores the selection highlight.
            // The today circle is added only when the highlighted day is not today.
            calendarView.removeDecorators();
            calendarView.addDecorators(
                    oneDayDecorator
            );

            if (!formatInput.format(oneDayDecorator.date.getDate()).equals(formatInput.format(new Date())))
                calendarView.addDecorators(oneDayDecoratorToday);
        }
    }

    private void setCalendarEvents() {
        // Each call adds another decorator built from a snapshot of EVENTS; earlier ones are not
        // removed here.
        calendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.colorPrimary), EVENTS));
    }

    /* AGENDA RECYCLERVIEW */
    private void setAgendaRecyclerView() {
        // A null selectedDay means a non-current month, so its whole agenda is listed.
        if (selectedDay == null)
            adapter = new AgendaAdapter(AGENDA_SELECT_MONTH_LIST);
        else
            adapter = new AgendaAdapter(AGENDA_SELECT_DAY_LIST);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        agendaRecyclerView.setLayoutManager(manager);
        agendaRecyclerView.setAdapter(adapter);
        agendaRecyclerView.setVisibility(View.VISIBLE);

        closeProgressbar();
    }

    private void loadAgenda(final Date date) {
        showProgressbar();
        agendaRecyclerView.setVisibility(View.GONE);
        notFound.setVisibility(View.GONE);

        // Year and month are sent as separate strings; for example, a date in March 2021 gives
        // "2021" and "03".
        SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM");

        // Cancels a still-running request so an earlier month's response cannot overwrite the
        // lists after a newer month was chosen.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();

        // The work runs on the application's scheduler, and the callbacks are moved to the main
        // thread because they change views.
        subscription = agendaAPIXML.getAllAgenda(BaseAPI.GET_ALL_AGENDA_METHOD, formatYear.format(date), formatMonth.format(date), BaseAPI.TIPE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(application.defaultSubscribeScheduler())
                .subscribe(new Subscriber<XMLHomeAgenda>() {
                    @Override
                    public void onCompleted() {
                        // Order matters here: the dots go in first, then a month or day adapter is
                        // built, and then the list is filtered to selectedDay when a day is
                        // chosen. That filter replaces the adapter with the day list.
                        isChangeMonth = false;
                        setCalendarEvents();
                        setAgendaRecyclerView();

                        if (selectedDay != null)
                            showSelectedDay(selectedDay);

                        closeProgressbar();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the lists from the previous load are kept and only the
                        // not-found text is shown.
                        closeProgressbar();
                        isChangeMonth = false;
                        notFound.setVisibility(View.VISIBLE);
                        System.out.println(">> GAGAL AGENDA");
                        StackTraceElement[] stackTrace = e.getStackTrace();
                        for (int i = 0; i < stackTrace.length; i++)
                            System.out.println(">> " +stackTrace[i].toString());
                    }

                    @Override
                    public void onNext(XMLHomeAgenda response) {
                        // onNext runs before onCompleted, so both lists are ready when onCompleted
                        // rebuilds the view.
                        AGENDA_SELECT_DAY_LIST = new ArrayList<>();

                        final GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(ModelAgendaList.class, new ModelAgendaList.ModelDeserializer());
                        Gson gson = gsonBuilder.create();

                        Type listType = new TypeToken<ModelAgendaList>() {
                        }.getType();
                        // The XML field holds JSON text, which the registered ModelDeserializer
                        // turns into a ModelAgendaList.
                        ModelAgendaList responseModel = gson.fromJson(response.getAgendaPerBulan.response, listType);

                        AGENDA_SELECT_MONTH_LIST = new ArrayList<>();
                        // With no agenda the month list stays empty; onCompleted then builds an
                        // empty adapter.
                        if (responseModel.agenda != null) {
                            agendaRecyclerView.setVisibility(View.VISIBLE);
                            notFound.setVisibility(View.GONE);
                            AGENDA_SELECT_MONTH_LIST.addAll(responseModel.agenda);

                            for (int i = 0; i < responseModel.agenda.size(); i++) {
                                try {
                                    // A tanggal that fails to parse is skipped with a stack trace,
                                    // and the remaining items are still processed.
                                    CalendarDay day = CalendarDay.from(formatInput.parse(responseModel.agenda.get(i).tanggal));
                                    EVENTS.add(day);
                                    // Compares against the requested date, which is today for the
                                    // current month, so the day list starts with today's items.
                                    if (formatInput.format(date).equals(responseModel.agenda.get(i).tanggal)) {
                                        AGENDA_SELECT_DAY_LIST.add(responseModel.agenda.get(i));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            agendaRecyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void showProgressbar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void closeProgressbar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Moves the bold highlight to the tapped day.
        oneDayDecorator.setDate(date.getDate());

        // When today is tapped, the decorators are rebuilt without the today circle, because the
        // highlight already marks today, and the event dots are re-added. Any other day keeps the
        // today circle.
        if (new SimpleDateFormat("yyyy-MM-dd").format(date.getDate()).equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
            calendarView.removeDecorators();
            calendarView.addDecorators(oneDayDecorator);
            setCalendarEvents();
        } else {
            calendarView.addDecorators(oneDayDecoratorToday);
        }

        widget.invalidateDecorators();
        // Filters using the parameter, so selectedDay being assigned afterwards does not change
        // this result.
        showSelectedDay(date.getDate());
        selectedDay = date.getDate();
    }

    /**
     * Re-filters the cached month list without any network call; the days found are also appended
     * to EVENTS.
     */
    private void showSelectedDay(Date date) {
        showProgressbar();
        agendaRecyclerView.setVisibility(View.GONE);
        AGENDA_SELECT_DAY_LIST = new ArrayList<>();

        for (int i = 0; i < AGENDA_SELECT_MONTH_LIST.size(); i++) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            Date agendaDate;
            try {
                agendaDate = fmt.parse(AGENDA_SELECT_MONTH_LIST.get(i).tanggal);
                CalendarDay day = CalendarDay.from(agendaDate);
                EVENTS.add(day);

                if (fmt.format(date).equals(fmt.format(agendaDate))) {
                    AGENDA_SELECT_DAY_LIST.add(AGENDA_SELECT_MONTH_LIST.get(i));
                }

                // A new adapter is built after each parsed item, so with an empty month list the
                // previous adapter stays in place.
                setAgendaRecyclerView();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Skipped while a month load is running, so its visibility result is applied only after
        // isChangeMonth is cleared.
        if (!isChangeMonth) {
            if (AGENDA_SELECT_DAY_LIST.size() > 0) {
                notFound.setVisibility(View.GONE);
                agendaRecyclerView.setVisibility(View.VISIBLE);
            } else {
                notFound.setVisibility(View.VISIBLE);
                agendaRecyclerView.setVisibility(View.GONE);
            }
        }

        closeProgressbar();
    }

    /**
     * For the current month, today is loaded and selected. For any other month, the first day
     * given by the widget is loaded and selectedDay is cleared. The callbacks are posted to the
     * main thread, so they see selectedDay as null.
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        agendaRecyclerView.setVisibility(View.GONE);
        isChangeMonth = true;

        SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
        SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
        if (formatYear.format(new Date()).equals(formatYear.format(date.getDate())) && formatMonth.format(new Date()).equals(formatMonth.format(date.getDate()))) {
            // sama berarti bulan ini
            selectedDay = new Date();
            loadAgenda(new Date());
        } else {
            // berbeda berarti bukan bulan ini
            loadAgenda(date.getDate());
            selectedDay = null;
        }
    }

    /* AGENDA ADAPTER */
    public class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.MyViewHolder> {

        /**
         * Keeps the list object it was given; the fragment later assigns new lists instead of
         * changing this one.
         */
        private ArrayList<ModelAgenda> agendas;

        public AgendaAdapter(ArrayList<ModelAgenda> agendas) {
            this.agendas = agendas;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView=LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_agenda,parent,false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.title.setText(agendas.get(position).title);
            holder.title.setTextColor(getResources().getColor(R.color.colorPrimary));

            holder.deskripsi.setText(agendas.get(position).deskripsi);

            try {
                Locale localeID = new Locale("in", "ID");
                SimpleDateFormat fmtDb = new SimpleDateFormat("yyyy-MM-dd");
                Date date = fmtDb.parse(agendas.get(position).tanggal);
                SimpleDateFormat fmtUi = new SimpleDateFormat("dd MMM yyyy", localeID);

                // Drops the last three characters of jam, for example "09:30:00" becomes "09:30",
                // so jam needs at least three characters. The date is formatted with the
                // Indonesian locale's month abbreviation.
                String time = fmtUi.format(date) + " " + agendas.get(position).jam.substring(0, (agendas.get(position).jam.length() - 3));
                holder.jam.setText(time);
                holder.jam.setTextColor(getResources().getColor(R.color.colorGrayDark));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (agendas == null)
                return 0;

            return agendas.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public DprTextView title;
            public DprTextView deskripsi;
            public DprTextView jam;

            public MyViewHolder(View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.item_home_agenda_title);
                deskripsi = itemView.findViewById(R.id.item_home_agenda_deskripsi);
                jam = itemView.findViewById(R.id.item_home_agenda_jam);
            }
        }
    }

    /* DECORATOR */
    public class EventDecorator implements DayViewDecorator {
        private int color;
        private HashSet<CalendarDay> dates;

        public EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            // Copied into a set, so later additions to EVENTS do not affect this decorator.
            this.dates = new HashSet<>(dates);
        }
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // A small dot of radius 5 in the given color.
            view.addSpan(new DotSpan(5, color));
        }
    }

    public class OneDayDecorator implements DayViewDecorator {

        private CalendarDay date;

        public OneDayDecorator() {
            date = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches exactly one day, which is today until setDate moves it.
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new StyleSpan(Typeface.BOLD));
            // Tapped day is drawn bold at 1.4 times the normal size.
            view.addSpan(new RelativeSizeSpan(1.4f));
        }

        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }

    public class OneDayDecoratorToday implements DayViewDecorator {

        private CalendarDay date;

        public OneDayDecoratorToday() {
            date = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Needs an attached context for getContext.
            view.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.circle_today));
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        System.out.println(">> AGENDA ON VISIBLE = " + isVisibleToUser);

        // When the tab is hidden, the decorators, the selected day and the month flag are reset
        // before initiateCalendar, so its today check sees both decorators on today and the
        // calendar shows today again. initiateCalendar skips its work if the view is not created
        // yet.
        if (isVisibleToUser == false) {
            oneDayDecorator = new OneDayDecorator();
            oneDayDecoratorToday = new OneDayDecoratorToday();
            selectedDay = new Date();
            isChangeMonth = false;

            initiateCalendar();
        }
    }


}
