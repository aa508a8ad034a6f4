/*
 * Loads a table of numbered text strings from a resource file picked by language and country, and
 * serves lookups by key from a shared static Hashtable. loadBundle takes the locale from the
 * game's language setting and splits it into language and country. It then tries the
 * language_country file, then the language-only file, then the English file. Each line is parsed
 * as a key, a tab and a value. reloadBundle repeats the load for a given language and reuses the
 * base name, parent and country stored by loadBundle, so loadBundle must run first. getString
 * turns a missing key into "**ERROR**".
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

//--------------------------------------------------------------------------------------------

public class ResourceBundle {

  //--------------------------------------------------------------------------------------------
  final static boolean DEBUG = false;
  
//-------------------
  public static boolean m_Loaded = false; 
//-------------------
  
  /** Cargar los textos desde Archivo.
   *  @param p_Parent objeto padre usado para cargar los recursos
   *  @param p_sBase Nombre base para el archivo de textos. 
   */
  public static void loadBundle(Object p_Parent, String p_sBase)
  {
    // For any language setting other than 0, 1 or 2, locale stays null, and the language and
    // country from earlier calls (or the "en" default) are kept.
    String locale = null;
    m_Loaded = true;
    switch(GameSettings.m_iLanguage)
    {
    	case 0: 	locale = GameMIDlet.DEFAULT_LANGUAGE;
    			
    											// Setting 0 uses the game's default language and
    											// falls back to the device locale property when that
    											// is null.
    											if(locale==null) locale=System.getProperty("microedition.locale");
    											break;
    	
    	case 1:		 locale = "en";
    			                                 break;
    	                                         
    	case 2:	 	 locale = "zh"; // Chinese
    			                                 break;						
   }
    
   
    // Stored so that reloadBundle and makeFileName probe the same base path through the same
    // class.
    sBase = p_sBase;
    parent = p_Parent;    

    // sDebugLng, when set, overrides whatever locale was chosen above.
    if (sDebugLng != null)
    {
      locale = sDebugLng;
    }

    if (locale != null)
    {
      // Either '-' or '_' separates the parts: "pt-BR" gives language "pt" and country "BR",
      // "en_US_x" gives country "US", and "fr" sets only the language, leaving country at its
      // earlier value.
      int pos = locale.indexOf('-');
      
      if( -1 == pos ) 
          pos = locale.indexOf('_');

      if (pos != -1) {
        language = locale.substring(0, pos);
        locale = locale.substring(pos+1);
        pos = locale.indexOf('-');
        if(pos == -1){
           pos = locale.indexOf('_');
            
           if(pos == -1)
               country =locale;
           else
           {
               country = locale.substring(0, pos);
           }
        }
        else
            country = locale.substring(0, pos);
      } else
        language = locale;
    }
    
    
    language = language.toLowerCase();
    
    // Chinese is looked up under the file prefix "sc", so "zh" loads sc.lng rather than zh.lng.
    if (language.compareTo("zh")==0) language="sc";
    
    String sArchivo = null;
    // Probe order, e.g. for language "es" and country "ES": sBase+"es_ES.lng", then
    // sBase+"es.lng", then sBase+"en.lng".
    if(country!=null)
        sArchivo = language + "_" + country + EXTENSION;
    InputStream m_in =  parent.getClass().getResourceAsStream(sBase + sArchivo);
    if (m_in == null) {
        sArchivo = language + EXTENSION;
        m_in =  parent.getClass().getResourceAsStream(sBase + sArchivo);
        if (m_in == null) {
            sArchivo = "en" + EXTENSION;
            m_in =  parent.getClass().getResourceAsStream(sBase + sArchivo);           
        }
    }
    
    // Key "-1" maps to "Error" even when no file is found; a "-1" line in the file replaces it,
    // because it is put later.
    resources.put("-1","Error");
    
    if (m_in != null) {
      DataInputStream in = new DataInputStream(m_in);
      try {
        StringBuffer buffer = new StringBuffer();
        // The loop stops when Utf8.readUtf8 returns -1; each pass parses whatever it left in
        // buffer.
        while (Utf8.readUtf8(in, buffer) != -1) {
          if(buffer.toString().compareTo("")!=0)
          {
              // Text before the first tab is the key, and everything after it, including any
              // further tabs, is the value; lines without a tab are skipped.
              int iIndex = buffer.toString().indexOf(SEPARATOR,0);

              if(iIndex != -1){
                  String sIndice = buffer.toString().substring(0,iIndex);
                  String sContent = buffer.toString().substring(iIndex+1);
                  // Every non-digit character in the key, and each of its occurrences, becomes a
                  // space before trimming, so "#12 " yields "12"; a later line with the same key
                  // replaces the earlier value.
                  for(int iInnerIndex = sIndice.length();--iInnerIndex>=0;) {
                      if(!(sIndice.charAt(iInnerIndex)>='0'&&sIndice.charAt(iInnerIndex)<='9'))
                          sIndice = sIndice.replace(sIndice.charAt(iInnerIndex),' ');

                  }
                  sIndice = sIndice.trim();
                  resources.put(sIndice, sContent);
              }
          }
        }
        
        // An IOException skips the close but keeps every entry read before the failure.
        in.close();
        
        
        
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  //--------------------------------------------------------------------------------------------

  // recargar el fichero de recursos con el lenguaje indicado
  public static void reloadBundle(String pLanguage, String pCountry)
  {
      // Clears the previous language's strings first; parent and sBase must already be set by
      // loadBundle.
      resources.clear();
      m_Loaded = true;
      
      language = pLanguage;
      if (language.compareTo("zh")==0) language="sc";
                       
      String sArchivo = null;
      // The country kept from the last loadBundle is used for the first probe, with the same
      // language-only and English fallbacks as loadBundle.
      if(country!=null)
          sArchivo = language + "_" + country + EXTENSION; 
      InputStream m_in =  parent.getClass().getResourceAsStream(sBase + sArchivo);
      
       if (m_in == null) {
          sArchivo = language + EXTENSION;
          m_in =  parent.getClass().getResourceAsStream(sBase + sArchivo);
          
          //fallback on english
          if (m_in == null) {
              sArchivo = "en" + EXTENSION;
              m_in =  parent.getClass().getResourceAsStream(sBase + sArchivo); 
              
          }
      }
      
      resources.put("-1","Error");
      
      if (m_in != null){
          DataInputStream in = new DataInputStream(m_in);
          try {
            StringBuffer buffer = new StringBuffer();
            while (Utf8.readUtf8(in, buffer) != -1) {
              if(buffer.toString().compareTo("")!=0)
              {
                  int iIndex = buffer.toString().indexOf(SEPARATOR,0);

                  if(iIndex != -1){
                      String sIndice = buffer.toString().substring(0,iIndex);
                      String sContent = buffer.toString().substring(iIndex+1);
                      for(int iInnerIndex = sIndice.length();--iInnerIndex>=0;) {
                          if(!(sIndice.charAt(iInnerIndex)>='0'&&sIndice.charAt(iInnerIndex)<='9'))
                              sIndice = sIndice.replace(sIndice.charAt(iInnerIndex),' ');

                      }
                      sIndice = sIndice.trim();
                      resources.put(sIndice, sContent);
                  }
              }
            }
            //cerramos
            in.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
      }
  }
  
  //--------------------------------------------------------------------------------------------
  
  //generar el nombre del archivo de idioma
  public static String makeFileName(String p_sSufijo)
  {
      // Probes base+language_country_suffix, then language_suffix, then en_suffix. The last name
      // is returned even if that file does not exist. The stream found is closed again.
      String sArchivo = language + "_" + country+"_"  + p_sSufijo +EXTENSION;
      InputStream m_in =  parent.getClass().getResourceAsStream(sBase + sArchivo);
      if (m_in == null) {
          sArchivo = language + "_" + p_sSufijo + EXTENSION;
          m_in =  parent.getClass().getResourceAsStream(sBase + sArchivo);
          if (m_in == null) {
              sArchivo = "en_" +  p_sSufijo + EXTENSION;
              m_in =  parent.getClass().getResourceAsStream(sBase + sArchivo);
          }
      }
      try { if (m_in != null) m_in.close(); } catch (IOException e) {}
      // Returns the full resource path, base included.
      return new String(sBase + sArchivo);
  }
  
  //--------------------------------------------------------------------------------------------
  
  public static String getLanguage()
  {
      // Returns the mapped prefix, so "sc" for Chinese.
      return language;
  }
  
  //--------------------------------------------------------------------------------------------
  
  public static String getString(int p_key) {
      // The int key becomes its decimal text, e.g. 5 becomes "5", matching the digit-only keys
      // stored by the loaders.
      return getString(Integer.toString( p_key ));
  }

  //--------------------------------------------------------------------------------------------

  public static String getString(String key) {
    String obj = null;
    if(resources!=null)
        obj = (String) resources.get(key);
    // Callers always receive a drawable string, never null.
    if (obj == null) obj = "**ERROR**";
    return obj;
  }

  //--------------------------------------------------------------------------------------------

  protected static Hashtable resources = new Hashtable();

  private static String sBase = null;

  private static String language = "en";

  private static Object parent = null;
  
  private static String country = null;

  /**
   * Every file name built by this class ends with this extension.
   */
  private static String EXTENSION = ".lng"; 

  static String sDebugLng = null;
  static final char SEPARATOR = '\t';

 //--------------------------------------------------------------------------------------------

}

//--------------------------------------------------------------------------------------------
