/*
 * Declares the backend's HTTP endpoints as Retrofit methods. Each returns an unexecuted Call that
 * the caller must execute or enqueue, and Gson turns the response body into the named model type.
 */
package ir.norvoro.teraker.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import ir.norvoro.teraker.model.CarListResponse;
import ir.norvoro.teraker.model.CarRecord;
import ir.norvoro.teraker.model.CarsResponse;
import ir.norvoro.teraker.model.ChangeResponse;
import ir.norvoro.teraker.model.RoadResponse;
import ir.norvoro.teraker.model.TextResponse;

import java.util.List;

public interface ApiService {

    /**
     * Paths have no leading slash, so they resolve beneath the base URL's path rather than at the
     * host root.
     */
    @GET("ReadAndroidVersion/")
    Call<TextResponse> readAndroidVersion();

    /**
     * Every request is a GET, so user and password travel as query parameters, and a null argument
     * drops that parameter from the URL.
     */
    @GET("Get/")
    Call<List<CarRecord>> getCars(@Query("User") String user, @Query("Pass") String password);

    @GET("ChangePasswordAsync/")
    Call<ChangeResponse> changePassword(@Query("User") String user, @Query("Pass") String password, @Query("NewPass") String newPass);

    @GET("CreateCarAsync/")
    Call<CarsResponse> createCar(@Query("User") String user, @Query("Pass") String password,@Query("Imei") String imei,@Query("Name") String name,@Query("Gsm") String gsm);

    @GET("EditCarAsync/")
    Call<CarsResponse> editCar(@Query("User") String user, @Query("Pass") String password,@Query("CarId") String id,@Query("Imei") String imei,@Query("Name") String name,@Query("Gsm") String gsm);

    @GET("CreateUser/")
    Call<TextResponse> createUser(@Query("User") String user, @Query("NewPass") String newPass);

    @GET("GetRoad/")
    Call<RoadResponse> getRoad(@Query("CarId") String carId, @Query("Sdate") String startDate,@Query("Edate") String endDate);

    @GET("UserValidWithCarAsync/")
    Call<CarListResponse> isUserValidWithCar(@Query("User") String user, @Query("Pass") String password);

    @GET("DelCarAsync/")
    Call<CarsResponse> deleteCar(@Query("User") String user, @Query("Pass") String password,@Query("CarId") String id);

}
