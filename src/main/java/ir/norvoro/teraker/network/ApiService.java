package ir.norvoro.teraker.network;

import e.b_2;
import e.w.d_2;
import e.w.p;

import ir.norvoro.teraker.model.CarListResponse;
import ir.norvoro.teraker.model.CarRecord;
import ir.norvoro.teraker.model.CarsResponse;
import ir.norvoro.teraker.model.ChangeResponse;
import ir.norvoro.teraker.model.RoadResponse;
import ir.norvoro.teraker.model.TextResponse;

import java.util.List;

public interface ApiService {

    @d_2("ReadAndroidVersion/")
    b_2<TextResponse> readAndroidVersion();

    @d_2("Get/")
    b_2<List<CarRecord>> getCars(@p("User") String user, @p("Pass") String password);

    @d_2("ChangePasswordAsync/")
    b_2<ChangeResponse> changePassword(@p("User") String user, @p("Pass") String password, @p("NewPass") String newPass);

    @d_2("CreateCarAsync/")
    b_2<CarsResponse> createCar(@p("User") String user, @p("Pass") String password,@p("Imei") String imei,@p("Name") String name,@p("Gsm") String gsm);

    @d_2("EditCarAsync/")
    b_2<CarsResponse> editCar(@p("User") String user, @p("Pass") String password,@p("CarId") String id,@p("Imei") String imei,@p("Name") String name,@p("Gsm") String gsm);

    @d_2("CreateUser/")
    b_2<TextResponse> createUser(@p("User") String user, @p("NewPass") String newPass);

    @d_2("GetRoad/")
    b_2<RoadResponse> getRoad(@p("CarId") String carId, @p("Sdate") String startDate,@p("Edate") String endDate);

    @d_2("UserValidWithCarAsync/")
    b_2<CarListResponse> isUserValidWithCar(@p("User") String user, @p("Pass") String password);

    @d_2("DelCarAsync/")
    b_2<CarsResponse> deleteCar(@p("User") String user, @p("Pass") String password,@p("CarId") String id);

}
