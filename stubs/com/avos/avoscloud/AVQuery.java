// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), not served by any registry: a query
// over one class of the in-memory store (Store). Conditions combine with AND; or() combines
// queries with OR. Results are copies: AVUser objects for "_User", AVObject objects otherwise.
package com.avos.avoscloud;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AVQuery<T extends AVObject> {
    private abstract static class Condition {
        abstract boolean matches(Store.Row row);
    }

    private final String className;
    private final List<Condition> conditions = new ArrayList<>();
    /**
     * Unset (-1) returns every match, unlike the LeanCloud service, which returns at most 100 rows
     * when no limit is given.
     */
    private int limit = -1;
    private int skip;
    private String descendingKey;

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            boolean matches(Store.Row row) {
                return same(row.field(key), value);
            }
        });
        return this;
    }

    public AVQuery<T> whereContains(final String key, final String substring) {
        conditions.add(new Condition() {
            @Override
            boolean matches(Store.Row row) {
                Object stored = row.field(key);
                return stored instanceof String && substring != null && ((String) stored).contains(substring);
            }
        });
        return this;
    }

    public AVQuery<T> whereContainedIn(final String key, Collection<?> values) {
        final List<Object> copy = new ArrayList<Object>(values);
        conditions.add(new Condition() {
            @Override
            boolean matches(Store.Row row) {
                Object stored = row.field(key);
                for (Object value : copy) {
                    if (same(stored, value)) {
                        return true;
                    }
                }
                return false;
            }
        });
        return this;
    }

    public AVQuery<T> whereGreaterThanOrEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            boolean matches(Store.Row row) {
                Object stored = row.field(key);
                return stored instanceof Number && value instanceof Number
                        && compareNumbers((Number) stored, (Number) value) >= 0;
            }
        });
        return this;
    }

    /** Matches what any of the queries matches; the class is the first query's. */
    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        final List<AVQuery<T>> copy = new ArrayList<>(queries);
        AVQuery<T> query = new AVQuery<>(copy.get(0).className);
        query.conditions.add(new Condition() {
            @Override
            boolean matches(Store.Row row) {
                for (AVQuery<T> one : copy) {
                    if (one.matches(row)) {
                        return true;
                    }
                }
                return false;
            }
        });
        return query;
    }

    public AVQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AVQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    /** Largest first; ties (and rows missing the key, which come last) put the later saved first. */
    public AVQuery<T> orderByDescending(String key) {
        this.descendingKey = key;
        return this;
    }

    private boolean matches(Store.Row row) {
        for (Condition condition : conditions) {
            if (!condition.matches(row)) {
                return false;
            }
        }
        return true;
    }

    /** All matching rows, in order, ignoring limit and skip. */
    private List<Store.Row> matchingRows() {
        List<Store.Row> rows = new ArrayList<>();
        for (Store.Row row : Store.rows(className)) {
            if (matches(row)) {
                rows.add(row);
            }
        }
        if (descendingKey != null) {
            final String key = descendingKey;
            Collections.sort(rows, new Comparator<Store.Row>() {
                @Override
                public int compare(Store.Row a, Store.Row b) {
                    int byValue = compareValues(b.field(key), a.field(key));
                    return byValue != 0 ? byValue : Long.compare(b.seq, a.seq);
                }
            });
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    public List<T> find() throws AVException {
        List<Store.Row> rows = matchingRows();
        int from = Math.min(Math.max(skip, 0), rows.size());
        int to = limit < 0 ? rows.size() : Math.min(rows.size(), from + limit);
        List<T> results = new ArrayList<>();
        for (Store.Row row : rows.subList(from, to)) {
            results.add((T) AVObject.fromRow(className, row));
        }
        return results;
    }

    /** The number of matching rows, ignoring limit and skip. */
    public int count() throws AVException {
        return matchingRows().size();
    }

    /**
     * The query runs on the calling thread, and only the callback is posted to the main thread;
     * the SDK does the query work in the background.
     */
    public void findInBackground(final FindCallback<T> callback) {
        List<T> found = null;
        AVException error = null;
        try {
            found = find();
        } catch (AVException e) {
            error = e;
        }
        final List<T> list = found;
        final AVException e = error;
        AVOSCloud.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.done(list, e);
            }
        });
    }

    public void countInBackground(final CountCallback callback) {
        // The count is taken on the calling thread, and the callback always gets a null exception.
        final int count = matchingRows().size();
        AVOSCloud.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.done(count, null);
            }
        });
    }

    /** Deletes every matching row, ignoring limit and skip. */
    public void deleteAllInBackground(final DeleteCallback callback) {
        List<String> objectIds = new ArrayList<>();
        for (Store.Row row : matchingRows()) {
            objectIds.add(row.objectId);
        }
        // The rows are removed before this method returns, and only the callback waits for the
        // main thread.
        Store.delete(className, objectIds);
        if (callback != null) {
            AVOSCloud.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
    }

    // ---- value comparison: numbers by value, whatever their type ----

    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return compareNumbers((Number) stored, (Number) value) == 0;
        }
        return stored == null ? value == null : stored.equals(value);
    }

    private static int compareNumbers(Number a, Number b) {
        return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
    }

    /** Orders numbers, dates and strings; a missing value is smaller than any other. */
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }
}
