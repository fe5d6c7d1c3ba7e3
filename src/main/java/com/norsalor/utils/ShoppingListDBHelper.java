package com.norsalor.utils;

import android.content.Context;

import com.norsalor.greendao.DaoMaster;
import com.norsalor.greendao.ShoppingListDao;

import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * The local shopping list database, opened once for the application and shared by every helper.
 */
public class ShoppingListDBHelper {
    private static final String DB_NAME = "shopping-list-db";
    private static Context sContext;
    private static DaoMaster.DevOpenHelper sOpenHelper;

    private ShoppingListDao mShoppingListDao;

    public ShoppingListDBHelper(Context context) {
        synchronized (ShoppingListDBHelper.class) {
            if (sContext != context.getApplicationContext()) {
                sContext = context.getApplicationContext();
                sOpenHelper = new DaoMaster.DevOpenHelper(sContext, DB_NAME, null);
            }
        }
        // No identity scope: each helper reads the rows as they are now in the database.
        mShoppingListDao = new DaoMaster(sOpenHelper.getWritableDatabase()).newSession(IdentityScopeType.None).getShoppingListDao();
    }

    public ShoppingListDao getShoppingListDao() {
        return mShoppingListDao;
    }
}
