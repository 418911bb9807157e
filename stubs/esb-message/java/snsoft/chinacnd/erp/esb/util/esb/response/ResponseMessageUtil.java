/*
 * Stand-in for the ESB message library, which no registry serves: only the members that the ESB
 * component calls, written from its callers.
 */
package snsoft.chinacnd.erp.esb.util.esb.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import snsoft.chinacnd.erp.esb.util.esb.request.HeaderRequest;

/**
 * Reads a response message:
 * {"messageService":{"serviceHeader":{"headerRequest":{...},"headerResponse":{...}},
 * "serviceBody":{"bodyResponse":{...}}}}, the body as the class that the caller names.
 */
public class ResponseMessageUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper()
                    .setVisibility(PropertyAccessor.FIELD, Visibility.ANY)
                    .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    public static ResponseMessage parseResponseMessage(String json, Class<? extends IBodyResponse> responseClass) {
        try {
            JsonNode service = MAPPER.readTree(json).path("messageService");
            if (!service.isObject()) {
                throw new IllegalArgumentException("Not an ESB response message: " + json);
            }
            JsonNode header = service.path("serviceHeader");
            return new ResponseMessage(MAPPER.treeToValue(header.path("headerRequest"), HeaderRequest.class),
                            MAPPER.treeToValue(header.path("headerResponse"), HeaderResponse.class),
                            MAPPER.treeToValue(service.path("serviceBody").path("bodyResponse"), responseClass));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("Unreadable ESB response message: " + json, e);
        }
    }
}
