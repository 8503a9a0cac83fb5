/*
 * Rounds a decimal string to two places, e.g. "3.456" becomes 346 hundredths, 3.46; text that is
 * not a number returns -1.11.
 */
package com.dranonia.fabao.me.wallet;

import com.dranonia.fabao.publics.logging.Logger;

public class MoneyParser
{

	public double parseMoney(String money)
	{

		double bfb = -1.11;
		try
		{

			Logger.d("111111111111---" + Math.round(Double.parseDouble(money) * 100) / 100);
			bfb = Math.round(Double.parseDouble(money) * 100) / 100.00;

		} catch (NumberFormatException e)
		{

		}

		return bfb;
	}

}
