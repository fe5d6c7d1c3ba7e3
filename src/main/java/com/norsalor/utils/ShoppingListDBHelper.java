package com.norsalor.utils;

import android.content.Context;

import com.norsalor.greendao.DaoMaster;
import com.norsalor.greendao.ShoppingListDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Opens the local shopping list database.
 */
public class ShoppingListDBHelper {
    private static final String DB_NAME = "shopping-list-db";
    private ShoppingListDao mShoppingListDao;

    public ShoppingListDBHelper(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        // No identity scope: each helper reads the rows as they are now in the database.
        mShoppingListDao = new DaoMaster(helper.getWritableDatabase()).newSession(IdentityScopeType.None).getShoppingListDao();
    }

    public ShoppingListDao getShoppingListDao() {
        return mShoppingListDao;
    }
}
