/*
 * Checks a wavelength against the range allowed for TempDatas.InstrumentType, and shows a toast
 * and returns true when the value is out of range. Type 1 allows 200 to 400 and type 2 allows 200
 * to 800, bounds included; any other type accepts every value.
 */
package com.zennetro.chembeango.fragment.device;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.util.Util;

public class WaveLengthUtils
{
    public static boolean checkWaveLength(double wavelength)
    {
        if (TempDatas.InstrumentType == 1)
        {
            if (wavelength < 200 || wavelength > 400)
            {
                Util.showShortToast(R.string.wavelength_range);
                return true;
            }
        } else if (TempDatas.InstrumentType == 2)
        {
            if (wavelength < 200 || wavelength > 800)
            {
                Util.showShortToast(R.string.wavelength_range_800);
                return true;
            }
        }

        return false;
    }
}
