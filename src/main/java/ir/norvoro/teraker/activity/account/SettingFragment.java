/*
 * Builds a car-control screen that turns taps on command rows into SMS messages sent to the GSM
 * number of the car chosen in a spinner. onCreateView loads the stored car list, fills the
 * spinner, and wires each row to a confirmation dialog whose buttons call
 * AppUtils.sendSmsWithStatus with a fixed command string. The shared field selectedCar is written
 * only by the spinner listener and read by every command handler, so commands go to whichever car
 * was last selected. The speed row opens a seek-bar dialog that remembers its last value in
 * speedLimit.
 */
package ir.norvoro.teraker.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.norvoro.teraker.R;
import ir.norvoro.teraker.model.Car;
import ir.norvoro.teraker.service.AppUtils;
import ir.norvoro.teraker.service.PreferenceListLoader;

import java.util.List;

/**
 * Each command handler reads selectedCar when its button is pressed, not when the listener is
 * attached, so a later spinner change redirects all commands at once.
 */
public class SettingFragment extends Fragment {
    /**
     * Rows of the inflated layout that act as command buttons; they are bound in onCreateView and
     * given click listeners there.
     */
    LinearLayout powerOn;
    LinearLayout powerOff;
    LinearLayout lockDoors;
    LinearLayout unlockDoors;
    LinearLayout status;
    LinearLayout restart;
    LinearLayout listen;
    LinearLayout sharing;
    LinearLayout locationSms;
    /**
     * Taken from getContext() in onCreateView and reused by every dialog and SMS call, so those
     * calls expect the view to have been created first.
     */
    private Context context;
    private Spinner carSpinner;
    /**
     * Loaded from preferences under the keys "ActiveUser" and "tblCar"; null or empty means no car
     * is stored yet.
     */
    List<Car> cars;
    /**
     * Shared between repeated openings of the speed dialog: the seek bar starts from the last
     * chosen value, and the confirm button sends whatever value it holds.
     */
    private int speedLimit;
    /**
     * GSM number of the chosen car, used as the SMS target and the number to dial; it stays null
     * until the spinner reports a selection.
     */
    private String selectedCar;


    /**
     * Opens the dialer with the number filled in through an ACTION_DIAL intent; the user still has
     * to press call, as this intent places no call itself.
     */
    private void dialNumber(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNum, (String) null));
        startActivity(intent);
    }

    /**
     * Inflates the layout, loads cars, and attaches all row listeners; listeners are attached even
     * when the no-car branch swaps in another fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_setting,
                container, false);

        powerOn = (LinearLayout) rootView.findViewById(R.id.llon);
        powerOff = (LinearLayout) rootView.findViewById(R.id.lloff);
        lockDoors = (LinearLayout) rootView.findViewById(R.id.lllock);
        unlockDoors = (LinearLayout) rootView.findViewById(R.id.llunlock);
        status = (LinearLayout) rootView.findViewById(R.id.llstatus);
        restart = (LinearLayout) rootView.findViewById(R.id.llrestart);
        listen = (LinearLayout) rootView.findViewById(R.id.lllisen);
        sharing = (LinearLayout) rootView.findViewById(R.id.llsharj);
        locationSms = (LinearLayout) rootView.findViewById(R.id.lllocationsms);


        // get User Cars
        cars = PreferenceListLoader.loadList(context, "ActiveUser", "tblCar");

        // if find cars, then load in spinner
        if (cars != null && !cars.isEmpty()) {
            // init spinner
            carSpinner = (Spinner) rootView.findViewById(R.id.listcar);


            // The spinner shows each Car through its toString(), since a plain ArrayAdapter
            // renders items that way.
            ArrayAdapter<Car> adapter = new ArrayAdapter<Car>(context,
                    android.R.layout.simple_spinner_dropdown_item, cars);

            // Setting the adapter makes the spinner select its first item on layout, so
            // onItemSelected normally fills selectedCar without the user touching the spinner.
            carSpinner.setAdapter(adapter);
            // set on selected item
            carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Reads the item from the spinner rather than indexing cars by pos; both point
                    // at the same list because the adapter wraps cars.
                    Car car = (Car) adapterView.getSelectedItem();
                    selectedCar = car.getGsm();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            // With no stored car, the screen is replaced by the car-creation form inside
            // fragment_container.
            CreateCarFragment fragment = new CreateCarFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment, "findThisFragment");
            // Adding the transaction to the back stack lets Back return to this settings screen
            // after the creation form.
            transaction.addToBackStack(null);
            transaction.commit();
        }


        // Every row below follows one pattern: tap, confirm in a dialog, then send a fixed command
        // string to selectedCar.
        powerOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, -1)
                        .setTitleText("ارسال دستور")
                        .setContentText("آیا میخواهید امکان روشن شدن دهید؟")
                        .setConfirmText("بلی")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Sends "car=on" only after confirmation; the cancel button just
                                // closes the dialog.
                                AppUtils.sendSmsWithStatus(context, selectedCar, "car=on");

                            }
                        })
                        .setCancelButton("خیر", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

        // Unlike most rows, both buttons of this dialog send a command, so there is no way to
        // close it without sending an SMS.
        powerOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, -1)
                        .setTitleText("آیا خودرو را خاموش کنید؟")
                        .setContentText("سرعت کم زیر 40 می باشد")
                        .setConfirmText("اجباری")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The confirm button sends "car=off"; the other button sends the
                                // "car=offsp" variant instead.
                                AppUtils.sendSmsWithStatus(context, selectedCar, "car=off");

                            }

                        })
                        .setCancelButton("سرعت کم", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        AppUtils.sendSmsWithStatus(context, selectedCar, "car=offsp");

                                    }

                                })
                        .show();
            }
        });
        lockDoors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, -1)
                        .setTitleText("ارسال دستور")
                        .setContentText("آیا میخواهید درب ها را قفل کنید؟")
                        .setConfirmText("بلی")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The lock and unlock rows differ only in case and value of the
                                // command text, "DOOR=LOCK" versus "DOOR=unlock", which is sent
                                // exactly as written.
                                AppUtils.sendSmsWithStatus(context, selectedCar, "DOOR=LOCK");


                            }
                        })
                        .setCancelButton("خیر", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
        unlockDoors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, -1)
                        .setTitleText("ارسال دستور")
                        .setContentText("آیا میخواهید درب ها را باز کنید؟")
                        .setConfirmText("بلی")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                AppUtils.sendSmsWithStatus(context, selectedCar, "DOOR=unlock");

                            }

                        })
                        .setCancelButton("خیر", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

        // Opens the speed-limit dialog instead of a confirmation; the SMS is sent from that
        // dialog's confirm button.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rootView is passed so the dialog layout can look up its parent view inside this
                // fragment.
                showSpeedDialog(rootView);
            }
        });
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, -1)
                        .setTitleText("ارسال دستور")
                        .setContentText("آیا میخواهید تنظیمات پیش فرض اعمال گردد؟")
                        .setConfirmText("بلی")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Sends "RESET=FACTORY" after confirmation; nothing local such as
                                // the stored car list is changed here.
                                AppUtils.sendSmsWithStatus(context, selectedCar, "RESET=FACTORY");

                            }
                        })
                        .setCancelButton("خیر", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
        listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, -1)
                        .setTitleText("ارسال دستور")
                        .setContentText("آیا میخواهید شنود کنید؟")
                        .setConfirmText("بلی")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Dials the car's GSM number rather than sending an SMS, using the
                                // same selectedCar as the SMS commands.
                                dialNumber(selectedCar);
                            }
                        })
                        .setCancelButton("خیر", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
        // Both buttons send a code to the car: confirm sends "*141*1#", the other button sends
        // "*140*11#".
        sharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, -1)
                        .setTitleText("خروج")
                        .setContentText("آیا میخواهید خارج شوید؟")
                        .setConfirmText("ایرانسل")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                AppUtils.sendSmsWithStatus(context, selectedCar, "*141*1#");
                            }
                        })
                        .setCancelButton("همراه اول", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                AppUtils.sendSmsWithStatus(context, selectedCar, "*140*11#");
                            }
                        })
                        .show();
            }
        });
        // Confirm sends "CALL=ON" and the other button sends "CALL=OFF", so both buttons send a
        // command and only a dismiss outside them skips sending.
        locationSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SweetAlertDialog(context, -1)
                        .setTitleText("ارسال دستور")
                        .setContentText("فعال سازی هشدار با تماس")
                        .setConfirmText("فعال")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                AppUtils.sendSmsWithStatus(context, selectedCar, "CALL=ON");


                            }
                        })
                        .setCancelButton("غیر فعال", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                AppUtils.sendSmsWithStatus(context, selectedCar, "CALL=OFF");

                            }
                        })
                        .show();
            }
        });
        // The view is returned even after the no-car branch has queued a fragment replacement,
        // since that transaction commits asynchronously.
        return rootView;
    }

    /**
     * Shows a dialog with a 0–999 seek bar; moving it updates the label and speedLimit, and the
     * confirm button sends "SPEED=" plus that value, for example a seek to 80 sends "SPEED=80".
     */
    public void showSpeedDialog(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null parent, inflate attaches the new layout to that parent and returns the
        // parent; with null it returns the new layout's own root. The lookups below then search
        // whichever view is returned.
        final View layout = inflater.inflate(R.layout.activity_dialog,
                (ViewGroup) view.findViewById(R.id.layout_dialog));
        final TextView text = (TextView) layout.findViewById(R.id.txtItem1);
        final SeekBar seek = (SeekBar) layout.findViewById(R.id.seekBar1);
        // Progress runs from 0 to 999 inclusive, so speedLimit and the sent value stay in that
        // range.
        seek.setMax(999);
        builder.setTitle("لطفا سرعت مجاز خود را انتخاب کنید");
        builder.setView(layout);

        // The listener is attached before setProgress below, so restoring a changed value also
        // refreshes the label.
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Writing the field on every change means the confirm button sends the latest
                // position without reading the seek bar again.
                speedLimit = i;
                text.setText("سرعت : " + speedLimit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Restores the value from the previous opening; on first use speedLimit is 0, the seek
        // bar's own start.
        seek.setProgress(speedLimit);

        builder.setPositiveButton("تایید", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // No confirmation step here: pressing the positive button sends the SMS at once.
                AppUtils.sendSmsWithStatus(context, selectedCar, "SPEED=" + speedLimit);
                dialogInterface.dismiss();
            }

        });
        builder.create();
        builder.show();
    }


}
