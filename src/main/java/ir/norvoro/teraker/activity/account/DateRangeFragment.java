/*
 * Lets the user pick a car and a start/end date and time, then stores the choice in the
 * "DateToRoad" preferences and switches the container to RoadFragment. onCreateView does all the
 * work: it loads the cars, wires every label, field and button, and attaches listeners that share
 * the carId and the four "-1"-initialised value strings. Each date or time field opens a dialog on
 * both focus and click, and its callback fills field text, or value strings for dates. Save, Today
 * and Last day each derive the four values, reject any left at "-1", and commit them with CarId.
 */
package ir.norvoro.teraker.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mohamadamin.persianmaterialdatetimepicker.date.b_2;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.e_2;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.model.Car;
import ir.norvoro.teraker.service.AppUtils;
import ir.norvoro.teraker.service.PersianDate;
import ir.norvoro.teraker.service.PersianDateFormatter;
import ir.norvoro.teraker.service.PreferenceListLoader;

public class DateRangeFragment extends Fragment { 
    /**
     * The six labels only receive the custom typeface; nothing else reads or changes them.
     */
    private TextView label0;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView label5;
    private Button saveButton;
    private Button todayButton;
    private Button lastDayButton;
    /**
     * The four input fields are written only by the dialog callbacks; Save reads their text back
     * to build the stored values.
     */
    private EditText endTimeField;
    private EditText startTimeField;
    private EditText startDateField;
    private EditText endDateField;
    /**
     * Captured once in onCreateView and reused by the spinner adapter and the validation toast.
     */
    Context context;
    /**
     * Loaded from preferences on every onCreateView; null and empty are both treated as having no
     * car.
     */
    List<Car> cars;
    private Spinner carSpinner;

    /**
     * Set only by the spinner's selection callback, so it stays null until a selection happens,
     * and it is written as "CarId" even when null.
     */
    private String carId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_getdate, container, false);

        context = getContext();

        // Reads the list stored under "ActiveUser" with key "tblCar"; the result may be null,
        // which the next check handles.
        cars = PreferenceListLoader.loadList(context,"ActiveUser","tblCar");

        // if no car, show register car
        if(cars == null || cars.isEmpty()) {
            // With no car, the container switches to car registration and the back stack entry
            // lets Back return here; the rest of onCreateView still runs on this view, leaving
            // carSpinner null.
            Fragment createCarFragment = new CreateCarFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, createCarFragment, "findThisFragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }else {
            carSpinner = (Spinner) view.findViewById(R.id.listcar);
            // ArrayAdapter shows each Car through its toString(), so that method decides the text
            // seen in the list.
            ArrayAdapter<Car> spinnerArrayAdapter = new ArrayAdapter<Car>(context, android.R.layout.simple_spinner_dropdown_item, cars);
            carSpinner.setAdapter(spinnerArrayAdapter);

            carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The selected item is cast back to Car because the adapter holds only Car
                    // objects; carId follows every new selection.
                    Car car = (Car) parent.getSelectedItem();
                    carId = car.getId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        }

        // Loaded once and applied to every label, input field and button below.
        Typeface plateFont = Typeface.createFromAsset(getContext().getAssets(), "byekan.ttf");
        label0 = (TextView) view.findViewById(R.id.tv0);
        label0.setTypeface(plateFont);
        label1 = (TextView) view.findViewById(R.id.tv1);
        label1.setTypeface(plateFont);
        label2 = (TextView) view.findViewById(R.id.tv2);
        label2.setTypeface(plateFont);
        label3 = (TextView) view.findViewById(R.id.tv3);
        label3.setTypeface(plateFont);
        label4 = (TextView) view.findViewById(R.id.tv4);
        label4.setTypeface(plateFont);
        label5 = (TextView) view.findViewById(R.id.tv5);
        label5.setTypeface(plateFont);

        // The date callbacks also write endDateField and both time fields, which are assigned
        // further down; that works because callbacks only run after onCreateView has finished
        // assigning them.
        startDateField = (EditText) view.findViewById(R.id.txtstartdate);
        startDateField.setTypeface(plateFont);
        // The focus listener covers the first tap and keyboard navigation, while the click
        // listener below covers taps on a field that already has focus, which fire no focus
        // change.
        startDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A fresh PersianCalendar gives today's Persian year, month and day, which are
                    // passed with the callback.
                    PersianCalendar c = new PersianCalendar();
                    b_2 tpd = com.mohamadamin.persianmaterialdatetimepicker.date.b_2.b(
                            new b_2.d_2() {
                                @Override
                                public void a(b_2 view, int year, int monthOfYear, int dayOfMonth) {
                                    PersianDate persianDate = new PersianDate();
                                    persianDate.setDate(year,monthOfYear + 1,dayOfMonth);
                                    PersianDate tomorrow = new PersianDate();
                                    tomorrow.setDate(year,monthOfYear + 1,dayOfMonth);
                                    startDateField.setText(AppUtils.toPersianDigits(year + "/" + String.format("%02d",(monthOfYear + 1)) + "/" + String.format("%02d",dayOfMonth)));
                                    endDateField.setText(AppUtils.toPersianDigits(year + "/" + String.format("%02d",(monthOfYear + 1)) + "/" + String.format("%02d",dayOfMonth)));
                                    startTimeField.setText(AppUtils.toPersianDigits("00:01"));
                                    endTimeField.setText(AppUtils.toPersianDigits("23:59"));
                                    // These values come from PersianDate.toString() with digits
                                    // turned to English; Save replaces them from the field text
                                    // whenever all four fields are filled.
                                    startDateValue = AppUtils.toEnglishDigits(persianDate.toString());
                                    endDateValue = AppUtils.toEnglishDigits(tomorrow.toString());
                                }

                            }, c.getPersianYear(), c.getPersianMonth(), c.getPersianDay()
                    );
                    tpd.a(true);
                    // Shown through the activity's framework FragmentManager rather than the
                    // support one that handles the fragment transactions.
                    tpd.show(getActivity().getFragmentManager(), "tpd");
                    tpd.a(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Cancelling only logs; fields and values keep what they had.
                            Log.e("TimePicker", "Dialog was cancelled");
                        }
                    });
                }
            }

        });

        // Same body as the focus handler above, so a change to one copy needs the same change in
        // the other.
        startDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View t) {
                PersianCalendar c = new PersianCalendar();
                b_2 tpd = com.mohamadamin.persianmaterialdatetimepicker.date.b_2.b(
                        new b_2.d_2() {
                            @Override
                            public void a(b_2 view, int year, int monthOfYear, int dayOfMonth) {
                                PersianDate persianDate = new PersianDate();
                                persianDate.setDate(year,monthOfYear + 1,dayOfMonth);
                                PersianDate tomorrow = new PersianDate();
                                tomorrow.setDate(year,monthOfYear + 1,dayOfMonth);
                                startDateField.setText(AppUtils.toPersianDigits(year + "/" + String.format("%02d",(monthOfYear + 1)) + "/" + String.format("%02d",dayOfMonth)));
                                endDateField.setText(AppUtils.toPersianDigits(year + "/" + String.format("%02d",(monthOfYear + 1)) + "/" + String.format("%02d",dayOfMonth)));
                                startTimeField.setText(AppUtils.toPersianDigits("00:01"));
                                endTimeField.setText(AppUtils.toPersianDigits("23:59"));
                                startDateValue = AppUtils.toEnglishDigits(persianDate.toString());
                                endDateValue = AppUtils.toEnglishDigits(tomorrow.toString());
                            }

                        }, c.getPersianYear(), c.getPersianMonth(), c.getPersianDay()
                );
                tpd.a(true);
                tpd.show(getActivity().getFragmentManager(), "tpd");
                tpd.a(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.e("TimePicker", "Dialog was cancelled");
                    }
                });
            }
        });

        // The end date can be picked separately after the start date has filled it with the same
        // day.
        endDateField = (EditText) view.findViewById(R.id.txtenddate);
        endDateField.setTypeface(plateFont);
        endDateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PersianCalendar c = new PersianCalendar();
                    b_2 tpd = com.mohamadamin.persianmaterialdatetimepicker.date.b_2.b(
                            new b_2.d_2() {
                                @Override
                                public void a(b_2 view, int year, int monthOfYear, int dayOfMonth) {
                                    PersianDate persianDate = new PersianDate();
                                    // The PersianDate here gets dayOfMonth + 1 while the field
                                    // text shows dayOfMonth itself; only endDateValue carries the
                                    // extra day, and Save overwrites it from the text when all
                                    // fields are filled.
                                    persianDate.setDate(year,monthOfYear + 1,dayOfMonth + 1 );
                                    endDateField.setText(AppUtils.toPersianDigits(year + "/" + String.format("%02d",(monthOfYear + 1)) + "/" + String.format("%02d",dayOfMonth)));
                                    endDateValue = AppUtils.toEnglishDigits(persianDate.toString());
                                }

                            }, c.getPersianYear(), c.getPersianMonth(), c.getPersianDay()
                    );
                    tpd.a(true);
                    tpd.show(getActivity().getFragmentManager(), "tpd");
                    tpd.a(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.e("TimePicker", "Dialog was cancelled");
                        }
                    });
                }
            }

        });

        // Click copy of the focus handler above; keep both in step.
        endDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View t) {
                PersianCalendar c = new PersianCalendar();
                b_2 tpd = com.mohamadamin.persianmaterialdatetimepicker.date.b_2.b(
                        new b_2.d_2() {
                            @Override
                            public void a(b_2 view, int year, int monthOfYear, int dayOfMonth) {
                                PersianDate persianDate = new PersianDate();
                                persianDate.setDate(year,monthOfYear + 1,dayOfMonth + 1);
                                endDateField.setText(AppUtils.toPersianDigits(year + "/" + String.format("%02d",(monthOfYear + 1)) + "/" + String.format("%02d",dayOfMonth)));
                                endDateValue = AppUtils.toEnglishDigits(persianDate.toString());
                            }

                        }, c.getPersianYear(), c.getPersianMonth(), c.getPersianDay()
                );
                tpd.a(true);
                tpd.show(getActivity().getFragmentManager(), "tpd");
                tpd.a(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.e("TimePicker", "Dialog was cancelled");
                    }
                });
            }
        });

        // The time fields change only their text; their stored values are built on Save.
        endTimeField = (EditText) view.findViewById(R.id.txtendtime);
        endTimeField.setTypeface(plateFont);
        endTimeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A PersianCalendar is used here only for the current clock: hour and minute
                    // are read through getTime() as the dialog's starting values.
                    GregorianCalendar c = new PersianCalendar();
                    e_2 tpd = e_2.b(
                            new e_2.h() {
                                @Override
                                public void a(RadialPickerLayout s, int h, int m){
                                    // Hour and minute are zero-padded to two digits; h 7 and m 5
                                    // give "07:05" before the digits become Persian.
                                    String shour = String.valueOf(h);
                                    String smin = String.valueOf(m);
                                    if (h < 10) {
                                        //noinspection StringConcatenationMissingWhitespace
                                        shour = "0" + String.valueOf(h);
                                    }
                                    if (m < 10) {
                                        //noinspection StringConcatenationMissingWhitespace
                                        smin = "0" + String.valueOf(m);
                                    }
                                    endTimeField.setText(AppUtils.toPersianDigits(shour  + ":" + smin));
                                }

                            }, c.getTime().getHours(), c.getTime().getMinutes(), true);
                    tpd.a(true);
                    tpd.show(getActivity().getFragmentManager(), "tpd");
                    tpd.a(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.e("TimePicker", "Dialog was cancelled");
                        }
                    });
                }

            }

        });

        // Click copy of the end-time focus handler; keep both in step.
        endTimeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View t) {
                GregorianCalendar c = new PersianCalendar();
                e_2 tpd = e_2.b(
                        new e_2.h() {
                            @Override
                            public void a(RadialPickerLayout s, int h, int m){
                                String shour = String.valueOf(h);
                                String smin = String.valueOf(m);
                                if (h < 10) {
                                    //noinspection StringConcatenationMissingWhitespace
                                    shour = "0" + String.valueOf(h);
                                }
                                if (m < 10) {
                                    //noinspection StringConcatenationMissingWhitespace
                                    smin = "0" + String.valueOf(m);
                                }
                                endTimeField.setText(AppUtils.toPersianDigits(shour  + ":" + smin));
                            }

                        }, c.getTime().getHours(), c.getTime().getMinutes(), true);
                tpd.a(true);
                tpd.show(getActivity().getFragmentManager(), "tpd");
                tpd.a(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.e("TimePicker", "Dialog was cancelled");
                    }
                });
            }
        });

        startTimeField = (EditText) view.findViewById(R.id.txtstarttime);
        startTimeField.setTypeface(plateFont);
        // Start time works like end time but writes startTimeField.
        startTimeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    GregorianCalendar c = new PersianCalendar();
                    e_2 tpd = e_2.b(
                            new e_2.h() {
                                @Override
                                public void a(RadialPickerLayout s, int h, int m){
                                    String shour = String.valueOf(h);
                                    String smin = String.valueOf(m);
                                    if (h < 10) {
                                        //noinspection StringConcatenationMissingWhitespace
                                        shour = "0" + String.valueOf(h);
                                    }
                                    if (m < 10) {
                                        //noinspection StringConcatenationMissingWhitespace
                                        smin = "0" + String.valueOf(m);
                                    }
                                    startTimeField.setText(AppUtils.toPersianDigits(shour  + ":" + smin));
                                }

                            }, c.getTime().getHours(), c.getTime().getMinutes(), true);
                    tpd.a(true);
                    tpd.show(getActivity().getFragmentManager(), "tpd");
                    tpd.a(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.e("TimePicker", "Dialog was cancelled");
                        }
                    });
                }
            }

        });

        // Click copy of the start-time focus handler; keep both in step.
        startTimeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View t) {
                GregorianCalendar c = new PersianCalendar();
                e_2 tpd = e_2.b(
                        new e_2.h() {
                            @Override
                            public void a(RadialPickerLayout s, int h, int m){
                                String shour = String.valueOf(h);
                                String smin = String.valueOf(m);
                                if (h < 10) {
                                    //noinspection StringConcatenationMissingWhitespace
                                    shour = "0" + String.valueOf(h);
                                }
                                if (m < 10) {
                                    //noinspection StringConcatenationMissingWhitespace
                                    smin = "0" + String.valueOf(m);
                                }
                                startTimeField.setText(AppUtils.toPersianDigits(shour  + ":" + smin));
                            }

                        }, c.getTime().getHours(), c.getTime().getMinutes(), true);
                tpd.a(true);
                tpd.show(getActivity().getFragmentManager(), "tpd");
                tpd.a(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        Log.e("TimePicker", "Dialog was cancelled");
                    }
                });
            }
        });

        saveButton = (Button) view.findViewById(R.id.btnsave);
        saveButton.setTypeface(plateFont);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are rebuilt only when all four fields have text: separators are removed,
                // then digits made English, so "۰۰:۰۱" becomes "0001" and a date loses its
                // slashes. If any field is empty, the older values, possibly still "-1", are kept.
                if (endTimeField.getText().length() > 0 && startTimeField.getText().length() > 0 &&
                        startDateField.getText().length() > 0 && endDateField.getText().length() > 0) {
                    startTimeValue = AppUtils.toEnglishDigits(startTimeField.getText().toString().replace(":", ""));
                    endTimeValue = AppUtils.toEnglishDigits(endTimeField.getText().toString().replace(":", ""));
                    startDateValue = AppUtils.toEnglishDigits(startDateField.getText().toString().replace("/", ""));
                    endDateValue = AppUtils.toEnglishDigits(endDateField.getText().toString().replace("/", ""));
                }
                // "-1" marks a value never set; any one left blocks saving and shows the toast
                // instead.
                if (!startDateValue.equals("-1") && !endDateValue.equals("-1") && !startTimeValue.equals("-1") && !endTimeValue.equals("-1")) {
                    // commit() writes synchronously, so the values are stored before RoadFragment
                    // is created below.
                    SharedPreferences dateToRoad = getContext().getSharedPreferences("DateToRoad", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = dateToRoad.edit();
                    editor.putString("dStart", startDateValue);
                    editor.putString("tStart", startTimeValue);
                    editor.putString("dEnd", endDateValue);
                    editor.putString("tEnd", endTimeValue);
                    editor.putString("CarId", carId);
                    editor.commit();
                    // Replacing with a back stack entry lets Back return to this fragment; its
                    // instance fields keep the last values.
                    Fragment newFragment = new RoadFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, newFragment, "findThisFragment");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    // Toast asks the user to enter date and time; it is the only feedback for a
                    // blocked save.
                    AppUtils.showToast(context,"تاریخ و ساعت را وارد کنید", true);
                }

            }
        });

        todayButton = (Button) view.findViewById(R.id.btntoday);
        todayButton.setTypeface(plateFont);
        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date comes from PersianDateFormatter, not from field text, so the
                // visible fields stay unchanged; times are fixed at "0001" and "2359".
                startDateValue =  PersianDateFormatter.formatDate(new Date());
                startTimeValue = AppUtils.toEnglishDigits("00:01").replace(":","");
                endDateValue = PersianDateFormatter.formatDate(new Date());
                endTimeValue = AppUtils.toEnglishDigits("23:59").replace(":","");
                // Same validation, storage and navigation as Save; the three copies must stay
                // identical in keys and order.
                if (!startDateValue.equals("-1") && !endDateValue.equals("-1") && !startTimeValue.equals("-1") && !endTimeValue.equals("-1")) {
                    SharedPreferences dateToRoad = getContext().getSharedPreferences("DateToRoad", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = dateToRoad.edit();
                    editor.putString("dStart", startDateValue);
                    editor.putString("tStart", startTimeValue);
                    editor.putString("dEnd", endDateValue);
                    editor.putString("tEnd", endTimeValue);
                    editor.putString("CarId", carId);
                    editor.commit();
                    Fragment newFragment = new RoadFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, newFragment, "findThisFragment");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    AppUtils.showToast(context,"تاریخ و ساعت را وارد کنید", true);
                }

            }
        });

        lastDayButton = (Button) view.findViewById(R.id.btnlastday);
        lastDayButton.setTypeface(plateFont);
        lastDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as Today, but both dates come from PersianDateFormatter with an offset of
                // -1 day from now.
                startDateValue =  PersianDateFormatter.formatDateAfterDays(new Date(), -1);
                startTimeValue = AppUtils.toEnglishDigits("00:01").replace(":","");
                endDateValue = PersianDateFormatter.formatDateAfterDays(new Date(), -1);
                endTimeValue = AppUtils.toEnglishDigits("23:59").replace(":","");
                if (!startDateValue.equals("-1") && !endDateValue.equals("-1") && !startTimeValue.equals("-1") && !endTimeValue.equals("-1")) {
                    SharedPreferences dateToRoad = getContext().getSharedPreferences("DateToRoad", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = dateToRoad.edit();
                    editor.putString("dStart", startDateValue);
                    editor.putString("tStart", startTimeValue);
                    editor.putString("dEnd", endDateValue);
                    editor.putString("tEnd", endTimeValue);
                    editor.putString("CarId", carId);
                    editor.commit();
                    Fragment newFragment = new RoadFragment();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, newFragment, "findThisFragment");
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    AppUtils.showToast(context,"تاریخ و ساعت را وارد کنید", true);
                }

            }
        });

        return view;
    }

    /**
     * Only calls super; all setup lives in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Shared by every listener; "-1" means not yet chosen. As instance fields they survive view
     * recreation when the fragment returns from the back stack.
     */
    String startDateValue = "-1";
    String endDateValue = "-1";
    String startTimeValue = "-1";
    String endTimeValue = "-1";

    }
