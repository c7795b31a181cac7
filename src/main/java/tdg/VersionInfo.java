package tdg;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads build properties from a version.txt resource, searching from a package up through its
 * parents.
 */
public class VersionInfo
{
    public static final String BUILD_VERSION = "ComponentBuildVersion";
    public static final String BUILD_MODE = "ComponentBuildMode";
    public static final String PACKAGE_NAME = "RuntimePackageName";
    public static final String SOURCE_URL = "RuntimeURL";

    private static final String VERSION_FILENAME = "version.txt";

    /**
     * Gets the Properties of the specified class.
     */
    public static Properties getProperties( Class versionClass )
    {
        // The class name is used as a package path. For tdg.VersionInfo the first lookup is
        // /tdg/VersionInfo/version.txt, then /tdg/version.txt.
        return getProperties( versionClass.getName() );
    }

    /**
     * Gets the propeties of the specified object.
     */
    public static Properties getProperties( Object versionObject )
    {
        return getProperties( versionObject.getClass().getName() );
    }

    /**
     * Gets the Properties in the specified package.
     */
    public static Properties getProperties( String versionPackage )
    {
        // Dots become slashes so the name can serve as a resource path.
        return getProperties( versionPackage.replace( '.', '/' ), new Properties() );
    }

    /**
     * Gets the specified property of the specified class.
     */
    public static String getProperty( Class versionClass, String key )
    {
        // Null when no version.txt exists at any level, or when the key is absent from the file
        // found.
        Properties _props = getProperties( versionClass );
        if ( _props != null )
        {
            return (String)_props.get( key );
        }
        return null;
    }

    /**
     * Gets the specified property for the specified object.
     */
    public static String getProperty( Object versionObject, String key )
    {
        Properties _props = getProperties( versionObject );
        if ( _props != null )
        {
            return (String)_props.get( key );
        }
        return null;
    }

    /**
     * Gets the specified property for the specified package.
     */
    public static String getProperty( String versionPackage, String key )
    {
        Properties _props = getProperties( versionPackage.replace( '.', '/' ), new Properties() );
        if ( _props != null )
        {
            return (String)_props.get( key );
        }
        return null;
    }

    /**
     * Gets the Properties of the specified package, falling back to the
     * enclosing package when no version file is found.
     */
    private static Properties getProperties( String packageName, Properties properties )
    {
        try
        {
            // The leading slash makes the path absolute from the resource root instead of relative
            // to the tdg package.
            String _fullPath = "/" + packageName + "/" + VERSION_FILENAME;

            InputStream _stream = VersionInfo.class.getResourceAsStream( _fullPath );


            if ( _stream != null )
            {
                properties.load( _stream );
                _stream.close();

                // Records the dotted package where the file was actually found, which may be a
                // parent of the one asked for.
                properties.put( PACKAGE_NAME, packageName.replace( '/', '.' ) );

                // Holds the text of the URL returned by getResource.
                properties.put( SOURCE_URL, VersionInfo.class.getResource( _fullPath ).toString() );


                return properties;
            }
            else
            {
                // Retries with the parent package and a new Properties object. A name with no
                // slash ends the search with null.
                int _lastIndex = packageName.lastIndexOf( '/' );
                if ( _lastIndex > 0 )
                {
                    return getProperties( packageName.substring( 0, _lastIndex ) );
                }
            }
        }
        catch ( Exception e )
        {
            // Any exception while reading also falls back to the parent package. The fresh
            // Properties object discards keys from a partial load.
            int _lastIndex = packageName.lastIndexOf( '/' );
            if ( _lastIndex > 0 )
            {
                return getProperties( packageName.substring( 0, _lastIndex ) );
            }
        }

        return null;
    }
}
