package com.pelsavio.tmmssuite.service;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON coding of the account/licence server protocol.
 * <p>
 * A request body is one JSON object built from the job's property map. A "_" in a key nests the
 * value: "AdditionalData_Phone" is sent as {"AdditionalData":{"Phone":...}}. Map values become
 * objects and arrays become JSON arrays.
 * <p>
 * A reply is one JSON object decoded into a response class below by its public field names, with
 * the same "_" nesting ("ClientAuthentication_ClientID" reads ClientAuthentication.ClientID).
 * The result code comes from "ResponseCode" and the error text from "ResponseError". An array
 * field is read from a JSON array whose elements fill the array's element class.
 */
public class ProtocolJsonParser {

    /**
     * Builds the request body for requestClass from properties.
     */
    public static String genRequest(Class<?> requestClass, Map<String, ?> properties)
            throws JSONException {
        JSONObject body = new JSONObject();
        for (Map.Entry<String, ?> entry : properties.entrySet()) {
            String[] path = entry.getKey().split("_");
            JSONObject parent = body;
            for (int i = 0; i < path.length - 1; i++) {
                JSONObject child = parent.optJSONObject(path[i]);
                if (child == null) {
                    child = new JSONObject();
                    parent.put(path[i], child);
                }
                parent = child;
            }
            parent.put(path[path.length - 1], toJson(entry.getValue()));
        }
        return body.toString();
    }

    private static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Object o : ((Map<?, ?>) value).entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
                object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return object;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0, n = Array.getLength(value); i < n; i++) {
                array.put(toJson(Array.get(value, i)));
            }
            return array;
        }
        return value;
    }

    /**
     * Decodes a server reply into a new responseClass instance. A reply that is not a JSON object
     * or has no result code throws ResponseDecodingException.
     */
    public static <T extends BaseResponse> T parseResponse(Class<T> responseClass, String body)
            throws ResponseDecodingException {
        try {
            T response = responseClass.cast(fillParameters(responseClass, body, null));
            if (response.responseCode == null) {
                throw new ResponseDecodingException("No ResponseCode in " + body);
            }
            return response;
        } catch (JSONException e) {
            throw new ResponseDecodingException(e);
        } catch (NullPointerException e) {
            throw new ResponseDecodingException(e);
        }
    }

    /**
     * Fills the public fields of target (a new cls instance when target is null) from the JSON
     * object in json, and returns it. Fields missing from json keep their values.
     */
    public static Object fillParameters(Class<?> cls, String json, Object target)
            throws JSONException {
        return fillObject(cls, new JSONObject(json), target);
    }

    private static Object fillObject(Class<?> cls, JSONObject json, Object target)
            throws JSONException {
        try {
            if (target == null) {
                target = cls.getConstructor().newInstance();
            }
            for (Field field : cls.getFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                Object value = lookup(json, jsonName(field.getName()));
                if (value == null) {
                    continue;
                }
                field.set(target, convert(field.getType(), value));
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new JSONException("Cannot fill " + cls.getName() + ": " + e);
        }
    }

    private static String jsonName(String fieldName) {
        if ("responseCode".equals(fieldName)) {
            return "ResponseCode";
        }
        if ("responseError".equals(fieldName)) {
            return "ResponseError";
        }
        return fieldName;
    }

    /**
     * Value at the "_"-separated path, or null when a step is missing or the value is JSON null.
     */
    private static Object lookup(JSONObject json, String name) {
        Object value = json.opt(name);
        if (value == null && name.indexOf('_') > 0) {
            String[] path = name.split("_");
            JSONObject node = json;
            for (int i = 0; i < path.length - 1 && node != null; i++) {
                node = node.optJSONObject(path[i]);
            }
            value = node != null ? node.opt(path[path.length - 1]) : null;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static Object convert(Class<?> type, Object value) throws JSONException {
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            String s = String.valueOf(value).trim();
            return "true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s);
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue()
                    : Integer.parseInt(String.valueOf(value).trim());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue()
                    : Long.parseLong(String.valueOf(value).trim());
        }
        if (type.isArray()) {
            Class<?> elementType = type.getComponentType();
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
            Object result = Array.newInstance(elementType, array.length());
            for (int i = 0; i < array.length(); i++) {
                Object element = array.get(i);
                Array.set(result, i, element == JSONObject.NULL ? null : convert(elementType, element));
            }
            return result;
        }
        if (value instanceof JSONObject) {
            return fillObject(type, (JSONObject) value, null);
        }
        return value;
    }

    /**
     * Result code and error text shared by every reply. toString lists all public fields.
     */
    public static class BaseResponse implements Serializable {
        private static final long serialVersionUID = 1L;

        public String responseCode = null;
        public String responseError = null;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(" [");
            boolean first = true;
            for (Field field : getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(field.getName()).append('=');
                try {
                    Object value = field.get(this);
                    sb.append(value != null && value.getClass().isArray()
                            ? java.util.Arrays.deepToString(toObjectArray(value)) : value);
                } catch (IllegalAccessException e) {
                    sb.append('?');
                }
            }
            return sb.append(']').toString();
        }

        private static Object[] toObjectArray(Object array) {
            Object[] result = new Object[Array.getLength(array)];
            for (int i = 0; i < result.length; i++) {
                result[i] = Array.get(array, i);
            }
            return result;
        }
    }

    public static class AcceptedCommandResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
    }

    public static class ConfirmCommandResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String Command;
    }

    public static class DeviceUnlockResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
    }

    public static class UpdateLocationResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
    }

    public static class UpdateDeviceInfoResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
    }

    public static class ChangeSuperKeyResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String SuperKey;
    }

    public static class RetrieveSuperKeyResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String SuperKey;
    }

    public static class SyncPasswordResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String Password;
    }

    public static class GetAuthKeyResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String AuthKey;
        public String AccountID;
    }

    public static class RegisterWithExistAccountResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String UpdatedAuthKey;
        public String UpdatedPID;
        public String UpdatedVID;
    }

    public static class GetClientAuthenticationResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String ClientAuthentication_ClientID;
        public String ClientAuthentication_ClientToken;
    }

    public static class GetActivateCodeInfoResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public boolean IsUsed;
        public boolean IsOverSeat;
        public String ActivateCodeAccount;
        public String ActivateCodeType;
    }

    public static class ExtCheckAccountExistResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public boolean IsAccountExist;
    }

    public static class ExtGetTransferLicenseListResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public TransferableDeviceInfo[] ExtTiDeviceInfoList;
        public TransferableDeviceInfo[] ExtTMMSDeviceInfoList;
    }

    /** The account and licence that the Ext replies hand over. */
    public static class ExtAccountLicenseResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String AuthKey;
        public String AccountID;
        public String SuperKey;
        public String BizType;
        public String ExpireDate;
        public String AutoRenew;
    }

    public static class ExtRegisterWithNewAccountResponse extends ExtAccountLicenseResponse {
        private static final long serialVersionUID = 1L;
        public String Account;
        public String Password;
    }

    public static class ExtTransferLicenseResponse extends ExtAccountLicenseResponse {
        private static final long serialVersionUID = 1L;
        public String UpdatedPID;
        public String UpdatedVID;
    }

    /** The licence's status, kind, expiry and renewal, in every licence reply. */
    public static class LicenseResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String LicenseStatus;
        public String BizType;
        public String ExpireDate;
        public String AutoRenew;
    }

    public static class ExtendLicenseByAKResponse extends LicenseResponse {
        private static final long serialVersionUID = 1L;
        public String AuthKey;
        public String AccountID;
        public String Email;
        public boolean IsTransferable;
        public boolean IsOverSeat;
        public String UpdatedPID;
        public String UpdatedVID;
        public String GracePeriodEndDate;
        public boolean PremiumService;
    }

    public static class TransferLicenseByAKResponse extends LicenseResponse {
        private static final long serialVersionUID = 1L;
    }

    /** What a SetLicense reply holds, and the account's other licences and names. */
    public static class GetLicenseResponse extends SetLicenseResponse {
        private static final long serialVersionUID = 1L;
        public String InAppPurchase;
        public String AvailableTMMSLicense;
        public String AvailableTiLicense;
        public String Account;
        public String LatestAK;
        public String ActivateCodeType;
        public String DisplayName;
    }

    public static class SetLicenseResponse extends LicenseResponse {
        private static final long serialVersionUID = 1L;
        public boolean IsTransferable;
        public String UpdatedAuthKey;
        public String UpdatedPID;
        public String UpdatedVID;
        public String GracePeriodEndDate;
        public boolean PremiumService;
        public String SubscriptionPlanID;
    }

    public static class GetPopupByDeviceResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public boolean NeedPopup;
        public String PopupName;
        public String PopupContent;
    }

    /**
     * Reply of the PMAC upgrade check (an HTTP GET): the notification text and the page it opens.
     */
    public static class PmacUpgrateResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public String Notification;
        public String URL;
    }

    /**
     * The "additionalData" JSON that the account web pages hand back after creating an account
     * or transferring a licence.
     */
    public static class AdditionalDataResponse extends BaseResponse {
        private static final long serialVersionUID = 1L;
        public boolean IsTransferable;
        public boolean PremiumService;
        public String UpdatedPID;
        public String UpdatedVID;
        public String UpdatedAuthKey;
    }
}
