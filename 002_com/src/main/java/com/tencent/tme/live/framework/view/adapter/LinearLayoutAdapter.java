package com.tencent.tme.live.framework.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one child view per data item in the LinearLayout. notifyDataSetChanged rebuilds every
 * child, and updateDataSetChanged rebinds the existing children in place.
 */
abstract public class LinearLayoutAdapter<T> {
    protected List<T> arrayList = new ArrayList<>();
    protected final LinearLayout linearLayout;

    /**
     * A null list keeps the empty default. Children are built here, so a subclass's getView runs
     * before that subclass's own field initializers have run.
     */
    public LinearLayoutAdapter(List<T> arrayList, LinearLayout layout){
        if(arrayList != null){
            this.arrayList = arrayList;
        }
        linearLayout = layout;
        notifyDataSetChanged();
    }

    /**
     * Child indexes can differ from data positions when getView returned null for some item.
     */
    public View getItem(int index){
        if (linearLayout.getChildCount() > index){
            return linearLayout.getChildAt(index);
        }
        return null;
    }


    public int getCount(){
        return arrayList != null ? arrayList.size() : 0;
    }

    public T getData(int position){
        if (arrayList != null && position >= 0 && arrayList.size() > position) {
            return arrayList.get(position);
        }
        return null;
    }

    /**
     * Get a View that displays the data at the specified position.
     *
     * @param convertView The existing child view to update, or null when a new view is needed.
     * @param position The position of the item within the adapter's data set.
     * @param data The data at that position.
     * @return A View corresponding to the data at the specified position, or null to skip it.
     */
    abstract public View getView(View convertView, int position, T data);


    /**
     * Every item gets a fresh view because convertView is always null here. Null views are
     * skipped, so later children shift down.
     */
    public void notifyDataSetChanged(){
        linearLayout.removeAllViews();
        for (int index = 0; index < getCount(); index ++){
            View view = getView(null, index, getData(index));
            if (view != null) {
                linearLayout.addView(view);
            }
        }
    }

    /**
     * The held list is cleared first, unless the caller passes that same list object. A null
     * argument leaves the old list empty.
     */
    public void setArrayList(List<T> arrayList) {
        if(this.arrayList != null && this.arrayList != arrayList){
            this.arrayList.clear();
        }
        if(arrayList != null){
            this.arrayList = arrayList;
        }
        notifyDataSetChanged();
    }



    /**
     * Does nothing unless the child count equals the item count.
     */
    public void updateDataSetChanged(){
        int viewCount = linearLayout.getChildCount();
        if (viewCount > 0 && viewCount == getCount()) {
            for (int index = 0; index < viewCount ; index++ ){
                View view = linearLayout.getChildAt(index);
                getView(view, index, getData(index));
            }
        }
    }

}
