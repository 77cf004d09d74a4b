/*
 * Holds an int class ID and a ProvCLSID string, set once in the constructor and only read back
 * afterwards, since no method changes them.
 */
package com.lansadex.portaluiinfrastructure.classtypedescriptors.providerframework;

public class ClassIDProvCLSIDPair
{
	private String m_strProvCLSID;
	private int	m_nClassID;	

	public ClassIDProvCLSIDPair(int _nClassID, String _strProvCLSID)
	{
		m_strProvCLSID = _strProvCLSID;
		m_nClassID = _nClassID;
	}
	public final int	GetClassID()
	{
		return m_nClassID;
	}
	public final String GetProvCLSID()
	{
		return m_strProvCLSID;
	}
}
