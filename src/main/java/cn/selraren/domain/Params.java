/*
 * Bundles a Bundle, an Activity, a scale factor, x and y offsets and an int duration into one
 * object with getters and setters.
 */
package cn.selraren.domain;

import android.app.Activity;
import android.os.Bundle;

public class Params {
	/**
	 * These fields have package access, so classes in this package can read them without going
	 * through the getters.
	 */
	float scale;// 缩放比例
	float dx;// x偏移量
	float dy;// y偏移量
	int ts;// 时长
	Activity act;

	Bundle bundle;

	/**
	 * Assignment order differs from parameter order with no effect, since each field is set
	 * independently.
	 */
	public Params(Bundle bundle, float scale, float dx, float dy, int ts,
			Activity act) {
		this.bundle = bundle;

		this.dx = dx;
		this.dy = dy;
		this.scale = scale;
		this.ts = ts;
		this.act = act;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public float getDx() {
		return dx;
	}

	public void setDx(float dx) {
		this.dx = dx;
	}

	public float getDy() {
		return dy;
	}

	public void setDy(float dy) {
		this.dy = dy;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getTs() {
		return ts;
	}

	public void setTs(int ts) {
		this.ts = ts;
	}

	public Activity getAct() {
		return act;
	}

	public void setAct(Activity act) {
		this.act = act;
	}

	
}
