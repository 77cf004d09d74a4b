package com.lansadex.portaluiinfrastructure.sso;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

/**
 * This class provides a wrapper to the information required to perform a proxy/delegated login
 * to the Portal, which includes: a username and an optional password.
 */
public class SSOLoginInfo
{
  /**
   * the component-specific openLogger
   */
  private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_UI_Infrastructure"),
                                                           "com.lansadex.portaluiinfrastructure.sso.SSOLoginInfo");

  /// <summary>
  ///   The password to use to log on to the portal as the associated user.
  /// </summary>
  private String m_sPassword;

  /// <summary>
  ///   The user name, prefixed with the domain name, of the user to log in.
  /// </summary>
  private String m_sPrefixAndName;



  /// <summary>
  ///   Creates an instance of this class with the specified user information.
  /// </summary>
  public SSOLoginInfo(String sPrefix, String sName, String sPassword)
  {
    m_sPassword = sPassword;

    // A non-empty prefix is joined with a backslash here without going through SetPrefixAndName,
    // so the default prefix is not consulted and nothing is logged.
    if ((sPrefix != null) && (sPrefix.length() > 0))
    {
        m_sPrefixAndName = sPrefix + '\\' + sName;
    }
    else
    {
        // A null or empty prefix falls back to the same default-prefix handling as the
        // one-argument form.
        SetPrefixAndName(sName);
    }
  }

  /// <summary>
  ///   Creates an instance of this class with the specified user information.
  /// </summary>
  public SSOLoginInfo(String sPrefixAndName, String sPassword)
  {
    m_sPassword = sPassword;

    SetPrefixAndName(sPrefixAndName);
  }

  /// <summary>
  ///   Creates an instance of this class with the specified user name, and no password.
  /// </summary>
  public SSOLoginInfo(String sPrefixAndName)
  {
    this(sPrefixAndName, null);
  }

  /// <summary>
  ///   Gets the password to use to log on to the Portal.
  /// </summary>
  public String GetPassword()
  {
    return m_sPassword;
  }

  /// <summary>
  ///   Gets the user name, prefixed with the domain name, of the user to log in.
  /// </summary>
  public String GetPrefixAndName()
  {
    return m_sPrefixAndName;
  }

  /// <summary>
  ///   Sets the password to use to log on to the Portal.
  /// </summary>
  public void SetPassword(String sPassword)
  {
    m_sPassword = sPassword;
  }

  /// <summary>
  ///   Sets the user name, prefixed with the domain name, of the user to log in.
  /// </summary>
  public void SetPrefixAndName(String sName)
  {
    // A null or empty name gives a null username. A name that already contains a backslash is kept
    // unchanged. Any other name gets the default prefix, if there is one. For example, default
    // "dom" and name "jsmith" give "dom\jsmith".
    if ((sName != null) && (sName.length() != 0))
    {
      if ( sName.indexOf('\\') != -1 )
      {
        // Set as given.
        m_sPrefixAndName = sName;
      }
      else
      {
        // Default.
        String   sDomain;
        sDomain = SSOIntegrator.GetDefaultPrefix();
        if (sDomain != null && sDomain.length() > 0) {
                log.Info("SSOLoginInfo: Found default prefix: {0}", sDomain);

                // The capacity is the exact result length: the prefix, one backslash, then the
                // name.
                m_sPrefixAndName = (new XPStringBuilder(sDomain.length() + sName.length() + 1))
                        .Append(sDomain).Append('\\').Append(sName).ToString();
        } else {
                log.Info("SSOLoginInfo: No domain or default prefix was found.");

                m_sPrefixAndName = sName;
        }
      }
    }
    else
    {
      // Invalid prefix and name was specified.  Just set to null.
      m_sPrefixAndName = null;
    }

    // This is logged on every call, including when the result is null.
    log.Info("SSOLoginInfo username: {0}", m_sPrefixAndName);
  }
}
