/*
 * File helpers for downloaded media: finding a stored file under a category/title/group folder,
 * and recursive copy, move and delete. restoreFiles builds on these. It joins the segments a
 * playlist lists into one output file, decrypting each with a Cipher when a 16-byte key file
 * exists. When there is no playlist, the key length is wrong or assembly fails, it falls back to
 * moveDirectory. Each outcome is reported through Callback with a decoded status string.
 */
package com.obdavex.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileUtil {

    /**
     * The base folder is a path stored in private shared preferences, defaulting to an external
     * files subdirectory. Two candidate file names are tried in order, and the first that exists
     * is returned with a decoded prefix. Null means the folder or both files are missing.
     */
    public static String findDownloadPath(Context context, String category, String title, String group) {
        String defaultDir = context.getExternalFilesDir(com.obdavex.StringDecoder.decrypt("")).getAbsolutePath();
        String downloadDir = context.getSharedPreferences(com.obdavex.StringDecoder.decrypt(""), Context.MODE_PRIVATE)
                .getString(com.obdavex.StringDecoder.decrypt(""), defaultDir);
        File destDir = new File(downloadDir, category + File.separator + title + File.separator + group);
        if (destDir.exists()) {
            File videoFile = new File(destDir, com.obdavex.StringDecoder.decrypt(""));
            if(videoFile.exists()) {
                return com.obdavex.StringDecoder.decrypt("") + videoFile.getAbsolutePath();
            }

            videoFile = new File(destDir, com.obdavex.StringDecoder.decrypt(""));
            if(videoFile.exists()) {
                return com.obdavex.StringDecoder.decrypt("") + videoFile.getAbsolutePath();
            }

            return null;
        }

        return null;
    }

    /**
     * Returns true at once when both paths are equal, so a folder is never copied onto itself. The
     * result is true only if every nested directory and file copied; a failure is recorded and the
     * loop goes on.
     */
    public static boolean copyDirectory(File from, File to) {
        if(from.getAbsolutePath().equals(to.getAbsolutePath())) return true;
        if(!to.exists()) {
            to.mkdirs();
        }
        File[] files = from.listFiles();
        // One 1 MiB (1048576-byte) buffer is shared by all files at this level. Each nested
        // directory call allocates its own.
        byte[] buffer = new byte[1048576];
        boolean copied = true;
        for(File file : files) {
            if(file.isDirectory()) {
                copied &= copyDirectory(file, new File(to, File.separator + file.getName()));
                continue;
            }

            try {
                FileInputStream fis = new FileInputStream(file);
                FileOutputStream fos = new FileOutputStream(to + File.separator + file.getName());
                int len;
                while((len = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                copied = false;
            } catch (IOException e) {
                e.printStackTrace();
                copied = false;
            } finally {
                continue;
            }
        }
        return copied;
    }

    private static  byte[] decryptAes(byte[] input, byte[] keyBytes) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // The key comes from raw bytes and a decoded algorithm name. The IV is 16 zero bytes, so
        // the same key and input always decrypt to the same output.
        SecretKeySpec key = new SecretKeySpec(keyBytes, com.obdavex.StringDecoder.decrypt(""));
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        Cipher cipher = Cipher.getInstance(com.obdavex.StringDecoder.decrypt(""));
        cipher.init(Cipher.DECRYPT_MODE, key, iv);

        return cipher.doFinal(input);
    }

    /**
     * Deletes every file in the tree except those named subFileName. Directories are never
     * deleted, even when left empty.
     */
    public static void deleteExcept(File file, String subFileName) {
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                deleteExcept(file1, subFileName);
            }
        } else {
            if(file.getName().equals(subFileName)) return;
            file.delete();
        }
    }

    /**
     * Depth-first: children are removed before their parent, because File.delete fails on a
     * non-empty directory.
     */
    public static void deleteRecursively(File file) {
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file1 : files) {
                deleteRecursively(file1);
            }
        }
        
        file.delete();
    }

    /**
     * The source is deleted only when copyDirectory reports full success, so a partial copy leaves
     * the original in place.
     */
    public static void moveDirectory(File file, File to) {
        if(file.getAbsolutePath().equals(to.getAbsolutePath())) return;
        if(copyDirectory(file, to)) deleteRecursively(file);
    }

    // Joins the listed segments into one file, decrypting them when a 16-byte key file is present.
    public static void restoreFiles(File file, File to, Callback callback) {
        if(!to.exists()) {
            to.mkdirs();
        }

        File playlistFile = new File(file, com.obdavex.StringDecoder.decrypt(""));
        if(playlistFile.exists()) {
            boolean encrypted = true;
            File keyFile = new File(file, com.obdavex.StringDecoder.decrypt(""));
            byte[] key = null;

            try {
                if (keyFile.exists()) {
                    FileInputStream keyStream = new FileInputStream(keyFile);
                    int length = keyStream.available();
                    key = new byte[length];
                    keyStream.read(key);
                    keyStream.close();
                    // A key file whose length is not 16 turns the job into a plain move. If there
                    // is no key file, key stays null and the segments are joined without
                    // decryption.
                    if (length != 16) {
                        encrypted = false;
                    }
                }

                if (!encrypted) {
                    moveDirectory(file, to);
                    if(null != callback) {
                        callback.onResult(com.obdavex.StringDecoder.decrypt(""));
                    }
                    return;
                }

                FileInputStream fis = new FileInputStream(playlistFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                File output = new File(to, com.obdavex.StringDecoder.decrypt(""));
                String line;
                FileOutputStream fos = new FileOutputStream(output);
                while((line = reader.readLine()) != null) {
                    // Skips lines with the decoded prefix, empty lines and lines matching the
                    // decoded pattern. Every other line is taken as a segment file name relative
                    // to the source folder.
                    if(line.startsWith(com.obdavex.StringDecoder.decrypt("")) || line.equals("") || line.matches(com.obdavex.StringDecoder.decrypt(""))) continue;
                    File f = new File(file, line);
                    FileInputStream fis2 = new FileInputStream(f);
                    // Each segment is read whole into memory and decrypted as its own cipher
                    // input, then appended to the single output stream.
                    byte[] fileContents = new byte[fis2.available()];
                    fis2.read(fileContents);
                    if(key != null) fileContents = decryptAes(fileContents, key);
                    fos.write(fileContents);
                    fos.flush();
                    fis2.close();
                }
                fos.close();
            } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException e) {
                e.printStackTrace();
                File f_m3u8 = new File(to, com.obdavex.StringDecoder.decrypt(""));
                if(f_m3u8.exists()) {
                    f_m3u8.delete();
                }
                FileUtil.moveDirectory(file, to);
                if(null != callback) {
                    callback.onResult(com.obdavex.StringDecoder.decrypt(""));
                }
                return;
            }

            // When source and destination are the same folder, everything except files with the
            // decoded name is deleted. Otherwise the whole source folder is removed.
            if(file.getAbsolutePath().equals(to.getAbsolutePath())) {
                deleteExcept(file, com.obdavex.StringDecoder.decrypt(""));
            } else {
                deleteRecursively(file);
            }

            if(null != callback) {
                callback.onResult(com.obdavex.StringDecoder.decrypt(""));
            }
        } else {
            moveDirectory(file, to);
            if(null != callback) {
                callback.onResult(com.obdavex.StringDecoder.decrypt(""));
            }
        }
    }

    public interface Callback {
        void onResult(String v);
    }
}
