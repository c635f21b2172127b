/*
 * Contract for queuing spot downloads; MusicService declares a method with this same signature.
 */
package cn.selraren.myinterface;

import android.content.Context;

import cn.selraren.domain.TypeSpot;

import java.util.List;

public interface MusicInterface {
	public void addDownLoad(List<TypeSpot> loadspots,Context context,String scenicId,String typeid);
}
