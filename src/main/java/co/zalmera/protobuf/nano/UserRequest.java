package co.zalmera.protobuf.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Nano protobuf message with the user's and the device's details. After construction or clear
 * every string is "" and every number 0, never null.
 */
public final class UserRequest extends MessageNano {
  /**
   * user name, "" if unavailable 
   */
  public String firstName;
  /**
   * user surname, "" if unavailable 
   */
  public String lastName;
  /**
   * user age in years, 0 if unavailable 
   */
  public int age;
  /**
   * user gender, "" if unavailable 
   */
  public String gender;
  /**
   * user country code, "" if unavailable 
   */
  public String country;
  /**
   * user language code, "" if unavailable
   */
  public String language;
  /**
   * user email, "" if unavailable 
   */
  public String email;
  /**
   * user phone, "" if unavailable
   */
  public String phone;
  /**
   * user source, "" if unavailable 
   */
  public String source;
  /**
   * user providerId, "" if unavailable
   */
  public String providerId;
  /**
   * user providerToken, "" if unavailable
   */
  public String providerToken;
  /**
   * Phone reported at device
   */
  public String devicePhone;
  /**
   * Device Model
   */
  public String model;
  /**
   * Device Manufacturer
   */
  public String company;
  /**
   * Device OS Version
   */
  public String osVersion;
  /**
   * Device Android ID
   */
  public String androidId;
  /**
   * Device IMEI number
   */
  public String imeiNumber;
  /**
   * Device email
   */
  public String deviceEmail;
  /**
   * Firebase Instance ID
   */
  public String fcmId;
  /**
   * Default 0.
   */
  public int deviceId;
  /**
   * Default 0.
   */
  public int deviceYear;
  /**
   * One signal player id
   */
  public String playerId;

  public UserRequest() {
    // Starts a new message from the same defaults that clear restores.
    clear();
  }

  public UserRequest clear() {
    firstName = "";
    lastName = "";
    age = 0;
    gender = "";
    country = "";
    language = "";
    email = "";
    phone = "";
    source = "";
    providerId = "";
    providerToken = "";
    devicePhone = "";
    model = "";
    company = "";
    osVersion = "";
    androidId = "";
    imeiNumber = "";
    deviceEmail = "";
    fcmId = "";
    deviceId = 0;
    deviceYear = 0;
    playerId = "";
    // -1 marks the serialized size as unknown, so it is worked out again after the fields change.
    cachedSize = -1;
    return this;
  }

  /**
   * The message is only filled in code and has no field numbers, so every field read is skipped.
   */
  @Override
  public UserRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
        return this;
      }
    }
  }

}
