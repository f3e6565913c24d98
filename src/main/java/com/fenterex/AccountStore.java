/*
 * Stores the saved account list as one compressed JSON string in a file under DeviceInfoStore's
 * base directory. getStorageFile builds the path and creates the subdirectory. loadAccounts reads
 * the whole file, decompresses and parses it, and drops records that lack a password, uid or
 * account. removeAccount loads that filtered list, removes the matching entries and overwrites the
 * file with what is left. Read, parse and write failures are swallowed, so callers get an empty
 * list, or an unchanged file, rather than an exception.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenterex.crypto.NativeBridge;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ZipString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 描述：账号列表的本地存储，读写 UserInfo2 列表。
 *
 * 存储布局：
 *   - 路径：DeviceInfoStore.getBaseDir(ctx) 下的 dirName 子目录中的 fileName 文件。
 *   - 内容：JsonUtils 序列化后经 ZipString.json2ZipString 压缩的字符串。
 *   - 读取时跳过无效记录（密码/uid/account 任一为空）。
 *   - 删除账号时以 account 字段匹配，先读出全量再过滤后整文件覆写。
 */
public class AccountStore {
    // 目录名，运行时解码得到。
    private static final String dirName = NativeBridge.decodeString(
            new byte[]{},
            new byte[]{}
    );
    // 文件名，运行时解码得到。
    private static final String fileName = NativeBridge.decodeString(
            new byte[]{},
            new byte[]{}
    );

    /**
     * 描述：返回存储文件对象，如有目录不存在则创建。
     * 目的：把"基础目录 → dirName → fileName"的路径拼接与目录创建集中处理。
     *
     * @throws IOException 基础目录不可用或建目录失败。
     */
    public static File getStorageFile(Context context) throws IOException {
        // dir stays null unless the base directory exists and the subdirectory either already
        // exists or mkdirs creates it; a plain file at that path makes both checks fail.
        File dir = null;
        File baseDir = DeviceInfoStore.getBaseDir(context);
        if (baseDir != null) {
            File targetDir = new File(baseDir, dirName);
            if (targetDir.isDirectory() || targetDir.mkdirs()) {
                // Only the File object is built here; if the file is absent, FileReader in
                // loadAccounts throws, and that case ends in an empty list.
                dir = new File(targetDir, fileName);
            }
        }
        // Every failure along the path becomes an IOException with a runtime-decoded message, so
        // callers never receive null.
        if (dir == null) {
            String msg = NativeBridge.decodeString(
                    new byte[]{},
                    new byte[]{}
            );
            throw new IOException(msg);
        } else {
            return dir;
        }
    }

    /**
     * 描述：读取已保存的账号列表。
     * 输出：json 反序列化得到 List<UserInfo2>；过滤掉 account/password/uid 任一为空的项；
     *       读取失败/解压失败时静默返回已得到的（可能为空的）list。
     */
    @NonNull
    public static List<UserInfo2> loadAccounts(Context context) {
        // Lines are concatenated with their line breaks dropped; a missing file or a read error
        // leaves whatever was appended so far, often nothing.
        StringBuilder buffer = new StringBuilder();
        try {
            File storageFile = getStorageFile(context);
            BufferedReader reader = new BufferedReader(new FileReader(storageFile));
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        buffer.append(line);
                    } else {
                        reader.close();
                        break;
                    }
                }
            }finally {
                try {
                    reader.close();
                } catch (Throwable th) {
                }
            }
        } catch (Exception e) {
            // The exception is not rethrown, and processing continues with the buffer as it
            // stands.
            int level = Logger.level;
        }
        // An empty buffer, as from a missing file, returns a new empty list without attempting
        // decompression.
        if (buffer.length() == 0) {
            return new ArrayList<>();
        } else {
            ArrayList<UserInfo2> accounts = new ArrayList<>();
            try {
                // zipString2Json 解压缩
                ArrayList<UserInfo2> tmp = (ArrayList<UserInfo2>) (List<UserInfo2>) JsonUtils.fromJsonArray(ZipString.zipString2Json(buffer.toString()), UserInfo2.class);
                // Records are removed in place through the iterator; for example, three parsed
                // records where one has an empty uid leave two.
                ListIterator<UserInfo2> it = tmp.listIterator();
                while (it.hasNext()) {
                    UserInfo2 t = it.next();
                    if (!TextUtils.isEmpty(t.getPassword()) && !TextUtils.isEmpty(t.getUid())
                            && !TextUtils.isEmpty(t.getAccount())) {
                        continue;
                    } else {
                        it.remove();
                    }
                }
                // accounts is filled only after decompression, parsing and filtering all succeed,
                // so any exception in that block returns an empty list rather than a partial one.
                accounts.addAll(tmp);
            } catch (Exception e3) {
                int level = Logger.level;
            }
            return accounts;
        }
    }

    /**
     * 描述：从本地文件中移除指定 account 的账号记录。
     * 实现：加载全量列表 → 过滤掉匹配 account 的项 → 整文件覆写。
     */
    public static void removeAccount(Context context, String targetAccount) {
        // Because loadAccounts drops records with an empty account, getAccount() below is non-null
        // for every entry.
        List<UserInfo2> accounts = loadAccounts(context);
        // When nothing valid is loaded, the file is left untouched, including any invalid records
        // it holds.
        if (!accounts.isEmpty()) {
            List<UserInfo2> accountsToKeep = new ArrayList<>();
            for (UserInfo2 accountInfo : accounts) {
                // Every record equal to targetAccount is removed, duplicates included; a null
                // target matches none, yet the file is still rewritten with only the valid
                // records.
                if (!accountInfo.getAccount().equals(targetAccount)) {
                    accountsToKeep.add(accountInfo);
                }
            }
            try {
                File storageFile = getStorageFile(context);
                // append=false truncates the file, so the new string replaces the old contents
                // entirely; records dropped as invalid on load are gone from the file after this
                // write.
                FileWriter writer = new FileWriter(storageFile, false);
                try {
                    writer.write(ZipString.json2ZipString(JsonUtils.toJsonArray(accountsToKeep)));
                }finally {
                    try {
                        writer.close();
                    } catch (Throwable th) {}
                }
            } catch (Exception e) {
                // Write errors are swallowed, so the caller cannot tell whether the removal
                // reached the file.
                int level = Logger.level;
            }
        }
    }
}
