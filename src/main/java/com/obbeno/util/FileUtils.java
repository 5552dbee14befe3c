package com.obbeno.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Java File API utilities.</p>
 * 
 * <p>Helpers for common file operations (reading and writing text, copying streams
 * and files, path parsing, creating parent directories, deleting files).</p>
 */
public final class FileUtils 
{
	
    public static final String EXTENSION_SEPARATOR = ".";

    /**
     * <p>Reads text file.</p>
     * 
     * @param filePath File path to read
     * @param charsetName The name of a supported charset name 
     *      (see {@link java.nio.charset.Charset})
     * @return contents of the file, or null if the path is not a file.
     * @throws NullPointerException If filePath is null
     * @throws RuntimeException If reading fails or charsetName is unsupported
     */
    private static StringBuilder readText(final String filePath, final String charsetName) {
        File file = new File(filePath);
        // An empty file gives an empty builder; null comes back only when the path is not a
        // regular file.
        StringBuilder ret = new StringBuilder("");
        if (file.isFile()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file), charsetName));
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // Lines are joined with CRLF and there is no trailing separator. The separator
                    // goes in only once ret holds text, so leading blank lines are dropped:
                    // "\nabc" reads as "abc".
                    if (!ret.toString().equals("")) {
                        ret.append("\r\n");
                    }
                    ret.append(line);
                }
                reader.close();
            } catch (Exception e) {
            	throw new RuntimeException("IOException occurred. ", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    	throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
            return ret;
        } else { 
            return null;
        }
    }
    
    /**
     * <p>Writes text to a file.</p>
     * 
     * <p>If parent directories do not exist, they will be created.</p>
     * 
     * @param filePath File path to write
     * @param text String to be written
     * @param append If <code>true</code> then bytes 
     *      will be added to the end of the file rather than 
     *      overwriting.  If <code>false</code> will 
     *      overwrite file, or create a new one if it doesn't exist.
     * @return true if successfully written
     * @throws RuntimeException If writing fails
     */
    private static boolean writeText(final String filePath, 
            final String text, final boolean append) {
        // Every failure throws instead of returning, so a normal return is always true.
        boolean ret = false;
        FileWriter writer = null;
        
        try {
            // The result is ignored; if the directories cannot be made, opening the writer throws
            // instead.
            createParentDirectories(filePath);
            writer = new FileWriter(filePath, append);
            writer.write(text);
            writer.close();
            ret = true;
            
        } catch (Exception e) {
        	throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                	throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }

        return ret;
    }

    /**
     * <p>Writes the contents of InputStream to a file.</p>
     * 
     * <p>If parent directories do not exist, they will be created.</p>
     * 
     * @param filePath File path to write
     * @param input InputStream to read.  It is closed after writing.
     * @return true if succesfully written.
     * @throws NullPointerException If filePath is null
     * @throws SecurityException If caller does not have write permission
     */
    private static boolean writeStream(final String filePath, 
            final InputStream input) {
        return writeStreamAppend(filePath, input, false);
    }
    
    /**
     * <p>Writes the contents of InputStream to a file.</p>
     * 
     * <p>If parent directories do not exist, they will be created.</p>
     * 
     * @param filePath File path to write
     * @param input InputStream to read.  It is closed after writing.
     * @param append If <code>true</code> then bytes 
     *      will be added to the end of the file rather than 
     *      overwriting.  If <code>false</code> will 
     *      overwrite file, or create a new one if it doesn't exist.
     * @return true if succesfully written.
     * @throws NullPointerException If filePath is null
     * @throws SecurityException If caller does not have write permission
     */
    private static boolean writeStreamAppend(final String filePath, 
            final InputStream input, final boolean append) {
        File file = null;

        // A null path passes a null File on, which throws NullPointerException before anything is
        // opened.
        if (filePath != null) {
            file = new File(filePath);
        }

        return writeStreamAppend(file, input, append);
    }
    
    /**
     * <p>Writes the contents of InputStream to a file.</p>
     * 
     * <p>If parent directories do not exist, they will be created.</p>
     * 
     * @param file File to write
     * @param input InputStream to read.  It is closed after writing.
     * @return true if succesfully written.
     * @throws NullPointerException If file is null
     * @throws SecurityException If caller does not have write permission
     */
    private static boolean writeStream(final File file, final InputStream input) {
        return writeStreamAppend(file, input, false);
    }
    
    /**
     * <p>Writes the contents of InputStream to a file.</p>
     * 
     * <p>If parent directories do not exist, they will be created.</p>
     * 
     * @param file File to write
     * @param input InputStream to read.  It is closed after writing.
     * @param append If <code>true</code> then bytes 
     *      will be added to the end of the file rather than 
     *      overwriting.  If <code>false</code> will 
     *      overwrite file, or create a new one if it doesn't exist.
     * @return true if succesfully written.
     * @throws NullPointerException If file is null
     * @throws SecurityException If caller does not have write permission
     */
    private static boolean writeStreamAppend(final File file, final InputStream input,
            final boolean append) {
        boolean ret = false; 
        OutputStream output = null;
        
        try {
            createParentDirectories(file.getAbsolutePath());
            output = new FileOutputStream(file, append);
            int read = 0;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] bytes = new byte[1024];
     
            while ((read = input.read(bytes)) != -1) {
                output.write(bytes, 0, read);
            }
            output.flush();
            ret = true;
            
        } catch (FileNotFoundException e) {
        	throw new RuntimeException("FileNotFoundException occurred. ", e);
        } catch (IOException e) {
        	throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (output != null) { 
                try {
                    output.close();
                    input.close();
                } catch (IOException e) {
                	throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }

        return ret;
    }

    /**
     * <p>Copies a file.</p>
     * 
     * <p>If parent directories do not exist, they will be created.</p>
     * 
     * @param inputFilePath Path for the source file.
     * @param outputFilePath Path for the destination file.
     * @return true if succesfully written.
     * @throws NullPointerException If either path is null
     * @throws SecurityException If caller does not have write permission
     */
    public static boolean copyFile(final String inputFilePath, final String outputFilePath) 
    {
        // The source is opened first, so a missing source throws before the destination is created
        // or truncated.
        FileInputStream inputStream;
		try {
			inputStream = new FileInputStream(inputFilePath);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		}
        
        // append is false, so an existing destination file is overwritten.
        return writeStreamAppend(outputFilePath,
                inputStream,
                false);
    }

    /**
     * <p>Reads the contents of a file line by line to a List
     * of Strings.</p>
     * 
     * <p>The file is always closed.</p>
     * 
     * @param filePath Path for the source file.
     * @param charsetName The name of a supported charset name 
     *      (see {@link java.nio.charset.Charset})
     * @return the lines of the file, or null if the path is not a file.
     * @throws NullPointerException If filePath is null
     * @throws RuntimeException If reading fails or charsetName is unsupported
     */
    private static List<String> readLines(final String filePath, final String charsetName) {
        File file = new File(filePath); 
        List<String> list = new ArrayList<String>();
        // An empty file gives an empty list; null comes back only when the path is not a regular
        // file.
        if (file.isFile()) { 
            BufferedReader reader = null; 

            try { 
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file), charsetName));
                String line = null;

                while ((line = reader.readLine()) != null) {
                    list.add(line);
                }
                reader.close();
            } catch (IOException e) { 
            	throw new RuntimeException("IOException occurred. ", e);
            } finally { 
                if (reader != null) { 
                    try {
                        reader.close();
                    } catch (IOException e) {
                    	throw new RuntimeException("IOException occurred. ", e);
                    }
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * <p>Get file base name from a filename with/without path.</p>
     * 
     * <p>Example)</p>
     * 
     * <pre>
     * filename = "foo/goo.jpg"; baseName = "goo"
     * filename = "foo/goo"; baseName = "goo"
     * filename = foo.jpg; baseName = "foo"
     * filename = "goo"; baseName = "goo"
     * </pre>
     * 
     * @param filename Filename with path to get basename
     * @return Basename of the given filename (e.g. the file "foo/goo.jpg" -> "goo")
     */
    private static String getBaseName(final String filename) {
        // Null or blank input comes back unchanged. Only File.separator splits directories, and a
        // dot before the last separator is not an extension.
        String baseName = filename;
        if (!StringUtils.isBlank(filename)) {
            int extensionIdx = filename.lastIndexOf(EXTENSION_SEPARATOR);
            int delimIdx = filename.lastIndexOf(File.separator);
            if (delimIdx == -1) {
                if (extensionIdx == -1) {
                    baseName = filename;
                } else {
                    baseName = filename.substring(0, extensionIdx);
                }
            } else {
                if (extensionIdx == -1) {
                    baseName = filename.substring(delimIdx + 1);
                } else {
                    // e.g. "a.b/c": the last dot (1) comes before the separator (3), so the name
                    // "c" is kept whole. "dir/.hidden" gives "".
                    if (delimIdx < extensionIdx) {
                        baseName = filename.substring(delimIdx + 1, extensionIdx);
                    } else {
                        baseName = filename.substring(delimIdx + 1);
                    }
                }
            }
        }
        return baseName;
    }
    
    /**
     * <p>Get filename from a filename with/without path.</p>
     * 
     * <p>Example)</p>
     * 
     * <pre>
     * filename = "foo/goo.jpg"; return "goo.jpg"
     * filename = "foo/goo"; return "goo"
     * filename = foo.jpg; return "foo.jpg"
     * filename = "goo"; return "goo"
     * </pre>
     * 
     * @param filename Filename with path to get basename
     * @return filename of the given filename (e.g. the file "foo/goo.jpg" -> "goo.jpg")
     */
    private static String getFileName(final String filename) {
        String fileName = filename;
        if (!StringUtils.isBlank(filename)) {
            // A trailing separator gives an empty name, e.g. "foo/" returns "".
            int delimIdx = filename.lastIndexOf(File.separator);
            if (delimIdx == -1) {
                fileName = filename;
            } else {
                fileName = filename.substring(delimIdx + 1);
            }
        }
        return fileName;
    }
    
    /**
     * <p>Get parent path from a filename with path.</p>
     * 
     * <p>Example)</p>
     * 
     * <pre>
     * filename = "foo/goo.jpg"; return "foo"
     * filename = "foo/goo"; return "foo"
     * filename = foo.jpg; return ""
     * filename = "goo"; return ""
     * </pre>
     * 
     * @param filename Filename with path to get parent path
     * @return Parent path (e.g. the file "foo/goo.jpg" -> "foo")
     */
    private static String getParentPath(final String filename) {
        String parentPath = filename;
        if (!StringUtils.isBlank(filename)) {
            int delimIdx = filename.lastIndexOf(File.separator);
            // A path with a single leading separator also gives "", e.g. "/goo" has delimIdx 0 and
            // returns "".
            if (delimIdx == -1) {
                parentPath = "";
            } else {
                parentPath = filename.substring(0, delimIdx);
            }
        }
        return parentPath;
    }
    
    /**
     * <p>Get extension of a file from a filename with/without path.</p>
     * 
     * <p>Example)</p>
     * 
     * <pre>
     * filename = "foo/goo.jpg"; extention = "jpg"
     * filename = "goo"; extention = ""
     * </pre>
     * 
     * @param filename Filename with path to get extension
     * @return extention of the given filename (e.g. the file "foo/goo.jpg" -> "jpg")
     */
    private static String getExtension(final String filename) {
        // Null comes back as null; a name ending in a dot, e.g. "foo.", gives "". Only the text
        // after the last dot counts: "a.tar.gz" gives "gz".
        String extension = filename;
        if (!StringUtils.isEmpty(filename)) {
            int extensionIdx = filename.lastIndexOf(EXTENSION_SEPARATOR);
            int delimIdx = filename.lastIndexOf(File.separator);
            if (extensionIdx == -1) {
                extension = "";
            } else {
                if (delimIdx < extensionIdx) {// #1 normal
                    extension = filename.substring(extensionIdx + 1);
                } else {// #2 the last dot is in a directory name
                    extension = "";
                }
            }
        }
        return extension;
    }

    /**
     * <p>Create parent directories that does not exist.</p>
     * 
     * <p>Example)</p>
     * 
     * <pre>
     * filename = "foo/goo.jpg"; makes "foo" directory if not exist.
     * filename = "foo/goo"; makes "foo" directory if not exist.
     * filename = foo.jpg; Nothing will be done. Returns false
     * filename = "goo"; Nothing will be done. Returns false
     * </pre>
     * 
     * @param filename Filename with path
     * @return true if successful, false otherwise; e.g. a file named "foo" exists.
     */
    private static boolean createParentDirectories(final String filename) {
        // False both when there is no parent part, e.g. "goo" or "/goo", and when mkdirs fails;
        // the write helpers here do not check it.
        boolean ret = false;
        String parentPath = getParentPath(filename);
        if (!StringUtils.isBlank(parentPath)) {
            File dir = new File(parentPath);
            // If a regular file already has the parent's name, mkdirs fails and false is returned.
            if (dir.exists() && dir.isDirectory()) {
                ret = true;
            } else {
                ret = dir.mkdirs();
            }
        }
        return ret;
    }

    /**
     * <p>Ensure parent directories that does not exist.</p>
     * 
     * <p>Same as {@link FileUtils#createParentDirectories(String)}</p>
     * 
     * @param filename Filename with path
     * @return true if successful, false otherwise; e.g. a file named "foo" exists.
     */
    private static boolean ensureParentDirectories(final String filename) {
        return createParentDirectories(filename);
    }
    
    /**
     * <p>Check if the given file path is actual file.</p>
     * 
     * @param filePath File path
     * @return true if the path is file. false otherwise
     */
    public static boolean isFile(final String filePath) {
        boolean ret = false;
        // The empty check comes first because new File(null) throws NullPointerException.
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                ret = file.isFile();
            }
        }
        return ret;
    }

    /**
     * <p>Create a file in the given file path if a file does not exist.</p>
     * 
     * @param filePath File path
     * @return true if actually created; false, otherwise
     */
    private static boolean createFileIfAbsent(final String filePath) {
        boolean ret = false;
        try {
            File file = new File(filePath);
            // For a directory, isFile is false, so createNewFile runs and returns false because
            // the path already exists.
            if (!isFile(filePath)) {
                ret = file.createNewFile();
            }
        } catch (IOException e) {
        }
        return ret;
    }
    
    /**
     * <p>Check if the given file path is actual directory/folder.</p>
     * 
     * @param filePath File path
     * @return true if the path is directory. false otherwise
     */
    private static boolean isDirectory(final String filePath) {
        boolean ret = false;
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                ret = file.isDirectory();
            }
        }
        return ret;
    }

    /**
     * <p>Delete all files and folders recursively under the given path.</p>
     * 
     * @param path Directory path to delete
     * @return true if deleted or doesn't exist. false, otherwise;
     */
    public static boolean deleteRecursively(final String path) {
        // A null, empty or missing path counts as success.
        boolean ret = true;
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    ret = file.delete();
                } else if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    // Child results are not checked here; if any child remains, the final delete
                    // of this directory fails and that is what gets reported.
                    for (File entry : files) {
                        if (entry.isFile()) {
                            entry.delete();
                        } else if (entry.isDirectory()) {
                            deleteRecursively(entry.getAbsolutePath());
                        }
                    }
                    ret = file.delete();
                } else {
                    // The path exists but is neither a file nor a directory.
                    ret = false;
                }
            }
        }
        return ret;
    }
    
    /**
     * <p>Get file size.</p>
     * 
     * @param filePath File
     * @return -1 if filePath is an empty string. -1 if filePath does not exist. -1 if filePath
     *      is not a file. Lengh of filePath is the size (byte).
     */
    private static long getFileSize(final String filePath) {
        // -1 covers an empty path, a missing path and a non-file; an empty file returns 0, so 0
        // and -1 mean different things.
        long ret = -1L;
        if (!StringUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.isFile()) {
                    ret = file.length();
                }
            }
        }
        return ret;
    }
}
