// Stand-in for the ISS framework's IssContentProvider: a ContentProvider over the IssDBFactory database, one table per BaseBean class, addressed as content://authority/TableName[/id].
package com.iss.db;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.iss.bean.BaseBean;

import java.util.List;

public abstract class IssContentProvider extends ContentProvider {

    private static String sAuthority;

    /**
     * Subclasses call IssDBFactory.init here with their DBConfig.
     */
    public abstract void init();

    @Override
    public boolean onCreate() {
        init();
        String authority = IssDBFactory.getInstance().getConfig().getAuthority();
        if (!TextUtils.isEmpty(authority)) {
            synchronized (IssContentProvider.class) {
                sAuthority = authority;
            }
        }
        return true;
    }

    public static Uri buildUri(Class<? extends BaseBean> beanClass) {
        IssDBFactory.registerTable(beanClass);
        return new Uri.Builder().scheme("content").authority(authority())
                .appendPath(IssDBFactory.tableName(beanClass)).build();
    }

    private static synchronized String authority() {
        if (sAuthority == null && IssDBFactory.isInitialized()) {
            sAuthority = IssDBFactory.getInstance().getConfig().getAuthority();
        }
        if (sAuthority == null) {
            sAuthority = declaredAuthority();
        }
        if (sAuthority == null) {
            throw new IllegalStateException("No IssContentProvider is declared or initialised");
        }
        return sAuthority;
    }

    /**
     * The authority of the IssContentProvider subclass the application's manifest declares.
     */
    private static String declaredAuthority() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) {
                return null;
            }
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return null;
            }
            for (ProviderInfo p : info.providers) {
                try {
                    Class<?> c = Class.forName(p.name, false, IssContentProvider.class.getClassLoader());
                    if (IssContentProvider.class.isAssignableFrom(c)) {
                        String authority = p.authority;
                        int sep = authority == null ? -1 : authority.indexOf(';');
                        return sep >= 0 ? authority.substring(0, sep) : authority;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            throw new IllegalArgumentException("No table in " + uri);
        }
        return segments.get(0);
    }

    private static String whereWithId(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            return selection;
        }
        String idClause = IssDBFactory.COLUMN_ID + "=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? idClause : idClause + " AND (" + selection + ")";
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        SQLiteDatabase db = IssDBFactory.getInstance().openTable(table);
        Cursor cursor = db.query(IssDBFactory.quote(table), projection, whereWithId(uri, selection), selectionArgs,
                null, null, sortOrder);
        Context context = getContext();
        if (context != null) {
            cursor.setNotificationUri(context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String kind = uri.getPathSegments().size() >= 2 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
        return kind + "vnd." + uri.getAuthority() + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        IssDBFactory factory = IssDBFactory.getInstance();
        SQLiteDatabase db = factory.openTable(table);
        factory.ensureColumns(db, table, values);
        long rowId = db.insert(IssDBFactory.quote(table), null, values);
        Uri baseUri = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).appendPath(table).build();
        if (rowId >= 0) {
            notifyChange(baseUri);
        }
        return ContentUris.withAppendedId(baseUri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        SQLiteDatabase db = IssDBFactory.getInstance().openTable(table);
        int count = db.delete(IssDBFactory.quote(table), whereWithId(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        IssDBFactory factory = IssDBFactory.getInstance();
        SQLiteDatabase db = factory.openTable(table);
        factory.ensureColumns(db, table, values);
        int count = db.update(IssDBFactory.quote(table), values, whereWithId(uri, selection), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
