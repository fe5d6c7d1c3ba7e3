/*
 * Maps ShoppingList objects to the SHOPPING_LIST table for the greenDAO runtime. It creates and
 * drops the table, binds an entity's fields into an insert or update statement, and rebuilds
 * entities from cursor rows. Column position ties these parts together: the Properties ordinals,
 * the CREATE TABLE column order, the bind indices (ordinal plus one) and the cursor offsets
 * (offset plus ordinal) must all stay aligned. After an insert, the generated row id is written
 * back to the entity so that later lookups by key find it. Null fields are skipped on bind and
 * read back as null, so NULL survives the round trip.
 */
package com.norsalor.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SHOPPING_LIST".
*/
public class ShoppingListDao extends AbstractDao<ShoppingList, Long> {

    /**
     * The unquoted table name; createTable and dropTable spell it out again in quoted form, so a
     * rename needs all three changed together.
     */
    public static final String TABLENAME = "SHOPPING_LIST";

    /**
     * Properties of entity ShoppingList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is flagged as the primary key and maps to the _id column; every ordinal here
         * must match the column position used in createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Buycount = new Property(1, Integer.class, "buycount", false, "BUYCOUNT");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
        public final static Property Suggestprice = new Property(3, Float.class, "suggestprice", false, "SUGGESTPRICE");
        public final static Property Productbatch = new Property(4, Integer.class, "productbatch", false, "PRODUCTBATCH");
        public final static Property Collectnumber = new Property(5, Integer.class, "collectnumber", false, "COLLECTNUMBER");
        public final static Property Salenum = new Property(6, Integer.class, "salenum", false, "SALENUM");
        public final static Property Price = new Property(7, Float.class, "price", false, "PRICE");
        public final static Property Productnumber = new Property(8, String.class, "productnumber", false, "PRODUCTNUMBER");
        public final static Property Productdesc = new Property(9, String.class, "productdesc", false, "PRODUCTDESC");
        public final static Property Productimg = new Property(10, String.class, "productimg", false, "PRODUCTIMG");
        public final static Property Productname = new Property(11, String.class, "productname", false, "PRODUCTNAME");
        public final static Property Imgs = new Property(12, String.class, "imgs", false, "IMGS");
        public final static Property Productpros = new Property(13, String.class, "productpros", false, "PRODUCTPROS");
        public final static Property Size = new Property(14, String.class, "size", false, "SIZE");
        public final static Property Productbrand = new Property(15, String.class, "productbrand", false, "PRODUCTBRAND");
        public final static Property Productobjectid = new Property(16, String.class, "productobjectid", false, "PRODUCTOBJECTID");
    };


    /**
     * Builds the DAO from a config alone, with no session; DaoSession uses the two-argument form
     * below.
     */
    public ShoppingListDao(DaoConfig config) {
        super(config);
    }
    
    public ShoppingListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id gives a row inserted with a NULL id a new row id that is never
        // reused, and updateKeyAfterInsert copies that id into the entity. No column has a NOT
        // NULL constraint, which matches the nullable wrapper fields.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOPPING_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BUYCOUNT\" INTEGER," + // 1: buycount
                "\"TYPE\" INTEGER," + // 2: type
                "\"SUGGESTPRICE\" REAL," + // 3: suggestprice
                "\"PRODUCTBATCH\" INTEGER," + // 4: productbatch
                "\"COLLECTNUMBER\" INTEGER," + // 5: collectnumber
                "\"SALENUM\" INTEGER," + // 6: salenum
                "\"PRICE\" REAL," + // 7: price
                "\"PRODUCTNUMBER\" TEXT," + // 8: productnumber
                "\"PRODUCTDESC\" TEXT," + // 9: productdesc
                "\"PRODUCTIMG\" TEXT," + // 10: productimg
                "\"PRODUCTNAME\" TEXT," + // 11: productname
                "\"IMGS\" TEXT," + // 12: imgs
                "\"PRODUCTPROS\" TEXT," + // 13: productpros
                "\"SIZE\" TEXT," + // 14: size
                "\"PRODUCTBRAND\" TEXT," + // 15: productbrand
                "\"PRODUCTOBJECTID\" TEXT);"); // 16: productobjectid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; true turns that case
        // into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOPPING_LIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShoppingList entity) {
        // Clears values left on this reused statement by the previous entity. Parameters then
        // default to NULL, so a null field skipped below leaves its column NULL instead of
        // carrying over an old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices start at one, so ordinal 0 (id) binds at index 1; likewise ordinal 3,
            // suggestprice, binds at 4. A null id stays unbound, which lets the table assign it.
            stmt.bindLong(1, id);
        }
 
        Integer buycount = entity.getBuycount();
        if (buycount != null) {
            // The Integer widens to long for bindLong, since SQLite stores every integer size in
            // one INTEGER type.
            stmt.bindLong(2, buycount);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }
 
        Float suggestprice = entity.getSuggestprice();
        if (suggestprice != null) {
            // The Float widens to double for bindDouble, and the widening is exact. A value such
            // as 9.99f is stored as that float's exact double, so getFloat returns 9.99f again.
            stmt.bindDouble(4, suggestprice);
        }
 
        Integer productbatch = entity.getProductbatch();
        if (productbatch != null) {
            stmt.bindLong(5, productbatch);
        }
 
        Integer collectnumber = entity.getCollectnumber();
        if (collectnumber != null) {
            stmt.bindLong(6, collectnumber);
        }
 
        Integer salenum = entity.getSalenum();
        if (salenum != null) {
            stmt.bindLong(7, salenum);
        }
 
        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(8, price);
        }
 
        String productnumber = entity.getProductnumber();
        if (productnumber != null) {
            stmt.bindString(9, productnumber);
        }
 
        String productdesc = entity.getProductdesc();
        if (productdesc != null) {
            stmt.bindString(10, productdesc);
        }
 
        String productimg = entity.getProductimg();
        if (productimg != null) {
            stmt.bindString(11, productimg);
        }
 
        String productname = entity.getProductname();
        if (productname != null) {
            stmt.bindString(12, productname);
        }
 
        String imgs = entity.getImgs();
        if (imgs != null) {
            stmt.bindString(13, imgs);
        }
 
        String productpros = entity.getProductpros();
        if (productpros != null) {
            stmt.bindString(14, productpros);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(15, size);
        }
 
        String productbrand = entity.getProductbrand();
        if (productbrand != null) {
            stmt.bindString(16, productbrand);
        }
 
        String productobjectid = entity.getProductobjectid();
        if (productobjectid != null) {
            // Index 17 is the last of the 17 columns; orderid is never bound, so it never reaches
            // the table.
            stmt.bindString(17, productobjectid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL _id comes back as null rather than depending on what
        // getLong does with NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShoppingList readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 0, column 7
        // is price; in a row that has 5 other columns first, price sits at 12. Each isNull check
        // turns NULL into a null wrapper, so the constructor receives exactly what was stored.
        ShoppingList entity = new ShoppingList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // buycount
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // suggestprice
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // productbatch
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // collectnumber
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // salenum
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // productnumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // productdesc
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // productimg
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // productname
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imgs
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // productpros
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // size
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // productbrand
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // productobjectid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShoppingList entity, int offset) {
        // Fills an existing object in place, using the same column-to-field mapping as the
        // constructor form; orderid is not set, so any value it held stays.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBuycount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSuggestprice(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setProductbatch(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCollectnumber(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSalenum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setProductnumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProductdesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProductimg(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProductname(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImgs(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProductpros(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSize(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProductbrand(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProductobjectid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShoppingList entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, rowId equals the new row's _id value, so storing
        // it keeps the entity's key in step with the table.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShoppingList entity) {
        // A null entity yields a null key instead of a NullPointerException; an entity whose id
        // was never set also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO update rows of this entity by key rather than only insert
        // them.
        return true;
    }
    
}
