package tdg.utilities;

import java.io.File;

public class FileUtilities
{
    /**
     * The file the path parts name, taken from the working folder unless the first part is
     * absolute.
     */
    public static File fromHere(String[] pathParts)
    {
        File file = new File(System.getProperty("user.dir"));
        for (int i = 0; i < pathParts.length; i++)
        {
            File part = new File(pathParts[i]);
            file = (i == 0 && part.isAbsolute()) ? part : new File(file, pathParts[i]);
        }
        return file;
    }
}
