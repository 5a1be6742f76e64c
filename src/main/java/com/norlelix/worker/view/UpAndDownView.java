/*
 * Counter with minus and plus buttons around a number text. Plus adds one and re-enables minus.
 * Minus subtracts one, but at 1 or below it disables itself instead, so the buttons never take the
 * count under 1.
 */
package com.norlelix.worker.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelix.worker.R;

public class UpAndDownView extends LinearLayout {
    private TextView tv_number;
    public UpAndDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public UpAndDownView(Context context) {
        super(context);
        init();
    }
    private void init() {
        initFindviewbyid();
    }
    private void initFindviewbyid(){
    	inflate(getContext(), R.layout.view_up_and_down, this);
    	
        tv_number = (TextView) findViewById(R.id.tv_number);
        final Button btn_down = (Button) findViewById(R.id.btn_down);
        Button btn_up = (Button) findViewById(R.id.btn_up);
        
        btn_down.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String numberStr = tv_number.getText().toString().trim();
                // Empty text leaves the button idle. Non-empty text must be an integer, since
                // Integer.valueOf throws otherwise.
                if(!TextUtils.isEmpty(numberStr)){
                	Integer number = Integer.valueOf(numberStr);
					// At 2 a tap gives 1 and the button stays enabled; the next tap at 1 only
					// disables it.
					if(number<=1){
						btn_down.setEnabled(false);
					}else{
						tv_number.setText(""+Integer.valueOf(number-1));
					}
				}
			}
		});
        btn_up.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String numberStr = tv_number.getText().toString().trim();
				if(!TextUtils.isEmpty(numberStr)){
					Integer number = Integer.valueOf(numberStr);
					tv_number.setText(""+Integer.valueOf(number+1));
					btn_down.setEnabled(true);
				}
			}
		});
    }
    public void setNumber(String number){
		tv_number.setText(number);
	}
	public String getNumber(){
		String numberStr = tv_number.getText().toString().trim();
		// Empty text returns the four-letter string "null", not a null reference.
		if(TextUtils.isEmpty(numberStr)){
			numberStr = "null";
		}
		return numberStr;
	}
}
