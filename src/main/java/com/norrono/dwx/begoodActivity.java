/*
 * Shows a static help page in which parts of two answer texts are recolored, using a color that
 * depends on the session's night mode.
 */
package com.norrono.dwx;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.norrono.base.baseSession;
import com.norrono.base.basebarActivity;

public class begoodActivity extends basebarActivity {
	private TextView text1,text2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (baseSession.getInstance().isNightMode()) {
			setTheme(R.style.BegoodNight);
		}else {
			setTheme(R.style.BegoodDay);
		}
		
		setContentView(R.layout.uibegood);
		setTextColor();
	}

	private void setTextColor() {
		text1 = (TextView) findViewById(R.id.begood_answer7);
		text2 = (TextView) findViewById(R.id.begood_answer8);
		
		int textColor;
		if(baseSession.getInstance().isNightMode()){
			textColor = getResources().getColor(R.color.bar_night);
		}else{
			textColor = getResources().getColor(R.color.begood_text);
		}
		
		SpannableStringBuilder builder1 = new SpannableStringBuilder(text1.getText().toString());
		ForegroundColorSpan span1 = new ForegroundColorSpan(textColor);
		// Characters 7 through 18 are colored because the end index 19 is exclusive; setSpan
		// throws if the text is shorter than 19 characters.
		builder1.setSpan(span1, 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text1.setText(builder1);
		
		SpannableStringBuilder builder2 = new SpannableStringBuilder(text2.getText().toString());
		// The same span object is reused on the second builder, where characters 2 through 10 are
		// colored.
		builder2.setSpan(span1, 2, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text2.setText(builder2);
	}

}
