package com.vivo.mobilead.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.mobilead.provider.IdentifierReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device ids: on a device without MSA, vendor id services or the system identifier provider, the
 * OAID and VAID stay unknown (null) and no support state is read.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    @Test
    public void withoutAnyIdServiceTheIdsStayUnknown() {
        DeviceIdHelper helper = DeviceIdHelper.getInstance();
        helper.setAppContext(RuntimeEnvironment.getApplication());

        assertNull(helper.getOaid());
        assertNull(helper.getVaid());
        assertEquals(-1, helper.getIdState());
        assertNull(IdentifierReader.getOaid(RuntimeEnvironment.getApplication()));
    }
}
