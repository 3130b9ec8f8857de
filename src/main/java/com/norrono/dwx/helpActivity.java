/*
 * Static help screen that picks the day or night base theme from the session flag, which must
 * happen before setContentView inflates its layout.
 */
package com.norrono.dwx;

import android.os.Bundle;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;

public class helpActivity extends basebarActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否为夜间模式
        if (baseSession.getInstance().isNightMode())
            setTheme(R.style.BaseNight);
        else
            setTheme(R.style.BaseDay);
        setContentView(R.layout.uihelp);
    }
}
