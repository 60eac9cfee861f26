/*
 * Checks how WareHouseMapRetriever.getErrMsg fills the shared bot error table in
 * SubscribeDataContext. When the service cannot be reached it uses the built-in table. When a
 * TestService answers, it uses that answer and wraps long messages. Both tests change the shared
 * service.port property before calling it.
 */
package com.evdera.API;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evdera.TestService;
import com.evdera.config.PropertyManager;
import com.evdera.context.SubscribeDataContext;

import org.junit.jupiter.api.Test;

class WareHouseMapRetrieverTest {

    @Test
    void errorCodesFallBackToTheBuiltInOnesWhenTheServiceCannotBeReached() {
        // Pointing the service at port 1 makes the error code request fail, which forces the
        // fallback.
        PropertyManager.getInstance().getProperties().setProperty("service.port", "1");

        new WareHouseMapRetriever().getErrMsg();

        // The built-in table holds 31 entries, and code 2 is among them.
        assertEquals(31, SubscribeDataContext.getBotErrorMsg().size());
        assertEquals("Low Voltage", SubscribeDataContext.getBotErrorMsg().get(2).getErrorMsg());
    }

    @Test
    void longErrorMessagesAreWrappedBetweenWords() throws Exception {
        TestService service = new TestService();
        service.answer("/MapMonitor/errorCode", "[{\"ErrMsgID\":14,\"ErrorMsg\":"
                + "\"Gyroscope zero point of failure, machine jitters at booting\"},{\"ErrMsgID\":2,\"ErrorMsg\":\"Low Voltage\"}]");
        PropertyManager.getInstance().getProperties().setProperty("service.port", String.valueOf(service.port()));

        new WareHouseMapRetriever().getErrMsg();

        // The wrapped lines end with a space before each newline, and the whole text ends with a
        // trailing space. Short messages such as code 2 are kept whole.
        assertEquals("Gyroscope zero point of \nfailure, machine \njitters at booting ",
                SubscribeDataContext.getBotErrorMsg().get(14).getErrorMsg());
        assertEquals("Low Voltage", SubscribeDataContext.getBotErrorMsg().get(2).getErrorMsg());
    }
}
