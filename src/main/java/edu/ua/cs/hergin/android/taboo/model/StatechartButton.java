/*
 * A Button that dispatches a statechart event when clicked. The event code comes from its custom
 * event layout attribute, and the statechart is fetched from the hosting MainTabu activity when
 * the button is built.
 */
package edu.ua.cs.hergin.android.taboo.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import edu.ua.cs.hergin.android.statecharts.Statechart;
import edu.ua.cs.hergin.android.taboo.MainTabu;
import edu.ua.cs.hergin.android.taboo.R;

public class StatechartButton extends Button implements View.OnClickListener {

	/**
	 * Both fields are set once in init and read on every click.
	 */
	Statechart statechart ;
	String event;
	
	public StatechartButton(Context c) {
		super(c);
		statechart = null;
		event = null;
		init(c,null);
	}

	public StatechartButton(Context c, AttributeSet attrs) {
		super(c, attrs);
		init(c,attrs);
	}

	public StatechartButton(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		init(c,attrs);
	}
	
	private void init(Context c,AttributeSet attrs) {
		
		setOnClickListener(this);
		// The cast assumes the view is inflated with the MainTabu activity as its context; any
		// other context throws ClassCastException.
		statechart = ((MainTabu) c).getStatechart();
		if (attrs != null) {
			TypedArray a = c.obtainStyledAttributes(attrs,
					R.styleable.StatechartButton);
			final int N = a.getIndexCount();
			// Only attributes actually set in the layout are visited, so an absent event attribute
			// leaves event null.
			for (int i = 0; i < N; i++) {
				int attr = a.getIndex(i);
				switch (attr) 
				{
					case R.styleable.StatechartButton_event:{
						event = a.getString(attr);
						break;
					}

				}
			}
			// The TypedArray must be recycled after reading so its storage goes back to the
			// system.
			a.recycle();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Every click dispatches a new GenericEvent built from the stored code, even when that
		// code is null.
		statechart.dispatch(new GenericEvent(event));
	}

}
