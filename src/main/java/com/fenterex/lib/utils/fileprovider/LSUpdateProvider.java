/*
 * A ContentProvider that maps files under one external directory to content URIs and back.
 * getUriForFile forms the authority from the package name plus a suffix. It fetches or creates a
 * RootPathStrategy cached per authority in a shared map. attachInfo looks up the strategy for the
 * provider's declared authority, and open, query, delete and getType use it to turn each URI back
 * into a canonical file. Each strategy has one root, registered under a single tag and pointing at
 * the path from getExternalRootPath. insert and update always throw.
 */
package com.fenterex.lib.utils.fileprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.ActivityTracker;
import com.fenterex.crypto.NativeBridge;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LSUpdateProvider extends ContentProvider {
    /**
     * URIs from getUriForFile resolve here only when package name plus this suffix equals the
     * authority the provider is declared with.
     */
    public static final String authoritySuffix = NativeBridge.decodeString(new byte[]{}, new byte[]{});

    private static final String[] emptyProjection = new String[0];

    /**
     * Maps each authority to its converter. All access goes through getStrategy under this map's
     * lock.
     */
    private static final HashMap<String, FileUriConverter> strategies = new HashMap<String, FileUriConverter>();

    /**
     * Set in attachInfo. The instance methods below dereference it without a null check.
     */
    private FileUriConverter strategy;

    /**
     * Returns a content URI for the given file under this provider's authority.
     */
    @Keep
    public static Uri getUriForFile(@NonNull Context context, @NonNull File file) {
        String authority = context.getPackageName() + authoritySuffix;
        FileUriConverter converter = getStrategy(context, authority);
        return converter.toUri(file);
    }

    /**
     * Returns a path under the first external files directory, or null if
     * no such directory is available.
     */
    @Nullable
    public static String getExternalRootPath(Context context) {
        File[] files;
        if (Build.VERSION.SDK_INT >= 19)
            files = context.getExternalFilesDirs(null);
        else
            files = new File[]{context.getExternalFilesDir(null)};
        if (files.length > 0) {
            // Joins the first external files directory with a fixed subdirectory name.
            return files[0] + File.separator + NativeBridge.decodeString(new byte[]{}, new byte[]{});
        } else {
            return null;
        }
    }

    /**
     * Opens the file behind the given content URI with the given mode.
     */
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode)
            throws FileNotFoundException {
        // toFile runs before the mode is read, so a bad URI fails with IllegalArgumentException or
        // SecurityException first.
        File file = strategy.toFile(uri);
        int modeBits;
        // Maps the mode string to flags. One string gives read-only. Two give write with create
        // and truncate. One gives write with append, one read-write with create, and one
        // read-write with create and truncate. Any other mode throws with the mode appended.
        if (NativeBridge.decodeString(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_READ_ONLY;
        } else if (NativeBridge.decodeString(new byte[]{}, new byte[]{}).equals(mode)
                || NativeBridge.decodeString(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else if (NativeBridge.decodeString(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_APPEND;
        } else if (NativeBridge.decodeString(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE;
        } else if (NativeBridge.decodeString(new byte[]{}, new byte[]{}).equals(mode)) {
            modeBits = ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE;
        } else {
            throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{}, new byte[]{}) + mode);
        }
        return ParcelFileDescriptor.open(file, modeBits);
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Builds a one-row cursor that holds only the recognized projection columns. If the file
        // does not exist, File.length still gives 0.
        File file = strategy.toFile(uri);
        if (projection == null) {
            // A null projection yields a cursor with no columns and one empty row.
            projection = emptyProjection;
        }
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;

        // Only two column names are recognized: one is filled with the file name and one with its
        // length. Others are skipped, and i counts what is kept. For example, with {X,
        // name-column, Y}, i ends at 1.
        for (String col : projection) {
            if (NativeBridge.decodeString(new byte[]{},
                new byte[]{}).equals(col)) {
                cols[i] = NativeBridge.decodeString(new byte[]{},
                    new byte[]{});
                values[i++] = file.getName();
            } else if (NativeBridge.decodeString(new byte[]{}, new byte[]{}).equals(col)) {
                cols[i] = NativeBridge.decodeString(new byte[]{}, new byte[]{});
                values[i++] = file.length();
            }
        }

        // Cuts both arrays to the i kept entries, so the cursor has no null column slots.
        String[] trimmedCols = new String[i];
        System.arraycopy(cols, 0, trimmedCols, 0, i);
        Object[] trimmedValues = new Object[i];
        System.arraycopy(values, 0, trimmedValues, 0, i);

        final MatrixCursor cursor = new MatrixCursor(trimmedCols, 1);
        cursor.addRow(trimmedValues);
        return cursor;
    }

    private static FileUriConverter createStrategy(Context context, String authority) {
        final RootPathStrategy strategy = new RootPathStrategy(authority);
        // If getExternalRootPath returns null, the File constructor throws NullPointerException.
        strategy.addRoot(NativeBridge.decodeString(new byte[]{}, new byte[]{}), new File(getExternalRootPath(context)));
        return strategy;
    }

    private static FileUriConverter getStrategy(Context context, String authority) {
        // Lookup and creation happen under one lock, so each authority gets one shared converter.
        // The context passed on the first call is the one used to build it.
        synchronized (strategies) {
            FileUriConverter strategy = strategies.get(authority);
            if (strategy == null) {
                strategy = createStrategy(context, authority);
                strategies.put(authority, strategy);
            }
            return strategy;
        }
    }

    @Override
    public void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        // super.attachInfo runs onCreate, so onCreate runs before these checks and before strategy
        // is assigned.
        super.attachInfo(context, info);

        // The provider must be declared not exported and with grantUriPermissions enabled.
        // Otherwise attaching throws SecurityException.
        if (info.exported) {
            throw new SecurityException(NativeBridge.decodeString(new byte[]{},
                new byte[]{}));
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
        }

        strategy = getStrategy(context, info.authority);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        final File file = strategy.toFile(uri);
        // Returns 1 if File.delete succeeded and 0 otherwise. selection and its arguments are
        // ignored.
        return file.delete() ? 1 : 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        final File file = strategy.toFile(uri);
        // Takes the text after the last dot as the extension; "a.tar.gz" gives "gz". With no dot
        // or an unknown extension, a fixed fallback type is returned.
        final int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            final String extension = file.getName().substring(lastDot + 1);
            final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }
        return NativeBridge.decodeString(new byte[]{}, new byte[]{});
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
    }

    @Override
    public boolean onCreate() {
        // Runs when the provider is attached during process startup, which is where
        // ActivityTracker gets the provider's context.
        ActivityTracker.getInstance().init(getContext());
        return true;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
    }

    /**
     * toUri and toFile convert in opposite directions; a URI made by toUri must map back to the
     * same canonical file in toFile.
     */
    interface FileUriConverter {
        Uri toUri(File fileToResolve);

        File toFile(Uri uriToResolve);
    }

    /**
     * Strategy for resolving paths to and from external path
     */
    static class RootPathStrategy implements FileUriConverter {
        private final String authority;
        /**
         * Maps each tag to a canonical directory. addRoot canonicalizes, so plain string prefix
         * checks work against canonical file paths.
         */
        private final HashMap<String, File> roots = new HashMap<String, File>();

        RootPathStrategy(String authority) {
            this.authority = authority;
        }

        @Override
        public Uri toUri(File file) {
            String path;
            try {
                // The canonical path resolves ".." and symbolic links before the root prefix is
                // compared.
                path = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{}, new byte[]{}) + file);
            }

            // Find the most-specific root path
            Map.Entry<String, File> mostSpecific = null;
            // Picks the longest root path that prefixes the file path. For roots /a and /a/b, the
            // file /a/b/c maps to /a/b.
            for (Map.Entry<String, File> root : roots.entrySet()) {
                final String rootPath = root.getValue().getPath();
                if (path.startsWith(rootPath) && (mostSpecific == null
                        || rootPath.length() > mostSpecific.getValue().getPath().length())) {
                    mostSpecific = root;
                }
            }

            // A file outside every root throws IllegalArgumentException with the path appended.
            if (mostSpecific == null) {
                throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{}, new byte[]{})
                        + path);
            }

            // Start at first char of path under root
            final String rootPath = mostSpecific.getValue().getPath();
            // When the root path ends with the tested suffix, only the root is stripped; otherwise
            // one more character goes too. For root "/data/x" (7 chars) and path "/data/x/f.txt",
            // substring(8) gives "f.txt".
            if (rootPath.endsWith(NativeBridge.decodeString(new byte[]{}, new byte[]{}))) {
                path = path.substring(rootPath.length());
            } else {
                path = path.substring(rootPath.length() + 1);
            }

            // Encode the tag and path separately
            path = Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(path, NativeBridge.decodeString(new byte[]{}, new byte[]{}));

            // encodedPath keeps the encoding unchanged. Because an authority is set, Uri.Builder
            // makes the path absolute, so toFile sees a leading '/'.
            return new Uri.Builder()
                    .scheme(NativeBridge.decodeString(new byte[]{}, new byte[]{}))
                    .authority(authority)
                    .encodedPath(path)
                    .build();
        }

        @Override
        public File toFile(Uri uri) {
            final String path = uri.getEncodedPath();
            // For "/tag/sub/f.txt", splitIndex is 4, giving tag "tag" and subPath "sub/f.txt".
            // With no second '/', indexOf returns -1 and substring throws
            // StringIndexOutOfBoundsException.
            final int splitIndex = path.indexOf('/', 1);
            final String tag = Uri.decode(path.substring(1, splitIndex));
            String subPath = Uri.decode(path.substring(splitIndex + 1));

            final File root = roots.get(tag);
            // An unknown tag throws IllegalArgumentException with the whole URI appended.
            if (root == null) {
                throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{}, new byte[]{}) + uri);
            }

            File file = new File(root, subPath);
            try {
                // Canonicalizing before the prefix check means a subPath that climbs out of the
                // root through ".." or a link is rejected with SecurityException.
                file = file.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{}, new byte[]{}) + file);
            }

            if (!file.getPath().startsWith(root.getPath())) {
                throw new SecurityException(NativeBridge.decodeString(new byte[]{}, new byte[]{}));
            }

            return file;
        }

        void addRoot(String name, File directory) {
            // A null or empty name is rejected. Adding the same name again replaces the earlier
            // directory.
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{},
                    new byte[]{}));
            }

            // Resolve to canonical path
            try {
                // A directory that cannot be canonicalized throws IllegalArgumentException with
                // the IOException as its cause.
                directory = directory.getCanonicalFile();
            } catch (IOException e) {
                throw new IllegalArgumentException(NativeBridge.decodeString(new byte[]{}, new byte[]{}) + directory, e);
            }

            roots.put(name, directory);
        }
    }
}
