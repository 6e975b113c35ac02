/*
 * A dialog fragment that shows a 24-hour time picker starting at the current time, and reports the
 * result through the Handler given to its constructor. A chosen time is sent as a zero-padded
 * "time" string in the message bundle. Cancelling sends the current clock time from
 * Helper.getTodayDate in HH:mm:ss form instead.
 */
package blue.latest.gramsabhafinancialyear;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class MyTimePicker extends DialogFragment {

    String shours;
    String smins;
    int hours;
    int mins;
    Handler hand;

    public MyTimePicker() {
        super();
    }

    public MyTimePicker(Handler hand) {
        this.hand = hand;
    }

    public MyTimePicker(Handler hand, char del) {
        this.hand = hand;
    }

    /**
     * Cancelling still sends a message, so the receiver always gets a "time" value, in the longer
     * HH:mm:ss form.
     */
    public void onCancel(DialogInterface dialog) {
        try {
            super.onCancel(dialog);
            dialog.dismiss();
            Message msg = new Message();
            Bundle extra = new Bundle();
            extra.putString("time", Helper.getTodayDate("HH:mm:ss"));
            msg.setData(extra);
            hand.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            // The dialog opens at the current hour and minute of the device's default time zone.
            Calendar cal = Calendar.getInstance();
            hours = cal.get(Calendar.HOUR_OF_DAY);
            mins = cal.get(Calendar.MINUTE);
        } catch (Exception e) {
        }
        TimePickerDialog.OnTimeSetListener tls = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                try {
                    hours = hourOfDay;
                    mins = minute;

                    // Pads single digits, so 9 and 5 become 09:05.
                    if (hours < 10) {
                        shours = "0" + hours;
                    } else {
                        shours = hours + "";
                    }
                    if (mins < 10) {
                        smins = "0" + mins;
                    } else {
                        smins = mins + "";
                    }

                    Message msg = new Message();
                    Bundle extra = new Bundle();
                    extra.putString("time", shours + ":" + smins);
                    msg.setData(extra);
                    hand.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The final true selects 24-hour display, which matches the HOUR_OF_DAY value range 0 to
        // 23.
        return new TimePickerDialog(getActivity(), tls, hours, mins, true);
    }
}
