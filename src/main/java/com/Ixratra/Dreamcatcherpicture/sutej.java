package com.Ixratra.Dreamcatcherpicture;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown screen that antigen opens for a result before an ad. It shows the "additive" text and
 * the seconds left of the "recall" delay, then returns RESULT_OK. Leaving it earlier returns
 * RESULT_CANCELED, so no ad is shown.
 */
public class sutej extends Activity {

    TextView secondsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sutej);

        TextView noticeText = (TextView) findViewById(R.id.notice);
        noticeText.setText(getIntent().getStringExtra("additive"));
        secondsText = (TextView) findViewById(R.id.seconds);

        long recall = getIntent().getLongExtra("recall", 0);
        new CountDownTimer(recall, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Left with Back before the end: the result stays RESULT_CANCELED.
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }.start();
    }
}
