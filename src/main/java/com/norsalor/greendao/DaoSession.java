/*
 * Builds and owns the one DAO for the shopping-list table and registers it, so the session's
 * generic entity calls route to it. Construction clones the shared config, giving this session its
 * own identity cache, which clear() empties.
 */
package com.norsalor.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig shoppingListDaoConfig;

    private final ShoppingListDao shoppingListDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for ShoppingListDao, else get returns null and clone throws;
        // cloning keeps this session's cache apart from others built from the same map.
        shoppingListDaoConfig = daoConfigMap.get(ShoppingListDao.class).clone();
        shoppingListDaoConfig.initIdentityScope(type);

        shoppingListDao = new ShoppingListDao(shoppingListDaoConfig, this);

        registerDao(ShoppingList.class, shoppingListDao);
    }
    
    /**
     * Drops cached entities only; database rows are untouched, so later loads build fresh objects
     * from the table.
     */
    public void clear() {
        shoppingListDaoConfig.getIdentityScope().clear();
    }

    public ShoppingListDao getShoppingListDao() {
        return shoppingListDao;
    }

}
