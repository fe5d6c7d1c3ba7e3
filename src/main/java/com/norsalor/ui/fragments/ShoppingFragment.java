/*
 * Cart list. The view builds a ShoppingListDBHelper and an adapter over mList, then loads every
 * ShoppingList row. Any RefreshShoppingList event reloads the rows, from onCreate until onDestroy.
 */
package com.norsalor.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norsalor.R;
import com.norsalor.adapt.ShoppingAdapt;
import com.norsalor.event.RefreshShoppingList;
import com.norsalor.greendao.ShoppingList;
import com.norsalor.utils.ShoppingListDBHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart tab: the rows of the local shopping list database.
 */
public class ShoppingFragment extends Fragment {

    private List<ShoppingList> mList = new ArrayList<>();
    private ShoppingAdapt mAdapt;
    private ShoppingListDBHelper mDBHelper;

    public static ShoppingFragment getInstance() {
        return new ShoppingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than its view's, so events can arrive
        // while no adapter exists; refreshShoppingList guards that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping, container, false);
        // A new helper per view. The open database itself is shared inside ShoppingListDBHelper.
        mDBHelper = new ShoppingListDBHelper(getActivity());
        mAdapt = new ShoppingAdapt(getActivity(), mList);
        ((ListView) view.findViewById(R.id.shopping_listview)).setAdapter(mAdapt);
        // First load happens as the view is built, before it is returned.
        refreshShoppingList();
        return view;
    }

    /**
     * Reloads the rows from the database; does nothing before the view exists.
     */
    public void refreshShoppingList() {
        if (mAdapt == null) {
            return;
        }
        // Cleared and refilled in place, because the adapter holds this same list object.
        mList.clear();
        mList.addAll(mDBHelper.getShoppingListDao().loadAll());
        mAdapt.notifyDataSetChanged();
    }

    /**
     * Called on the main thread by EventBus, so the adapter can be notified directly.
     */
    public void onEventMainThread(RefreshShoppingList event) {
        refreshShoppingList();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
