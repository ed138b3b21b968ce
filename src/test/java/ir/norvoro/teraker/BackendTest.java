package ir.norvoro.teraker;

import ir.norvoro.teraker.model.CarsResponse;
import ir.norvoro.teraker.model.LocationRecord;
import ir.norvoro.teraker.model.RoadResponse;
import ir.norvoro.teraker.network.ApiClient;
import ir.norvoro.teraker.network.ApiService;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// the backend's refusals and its route range, through the app's ApiService
public class BackendTest extends AppTest {

    private static ApiService api() {
        return new ApiClient().getService();
    }

    @Test
    public void carCallsRefuseAWrongPasswordAndAnotherUsersCar() throws Exception {
        CarsResponse wrong = api().createCar("09121111111", "wrong", "1234567890", "Samand", "09353333333").execute().body();
        assertFalse(wrong.getValid());
        assertEquals("نام کاربری یا کلمه عبور اشتباه است", wrong.getMessage());
        CarsResponse unknown = api().deleteCar("09124444444", "12345", "1").execute().body();
        assertFalse(unknown.getValid());
        assertEquals("خودرو یافت نشد", unknown.getMessage());
        assertEquals(2, api().isUserValidWithCar("09121111111", "12345").execute().body().getCars().size());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() throws Exception {
        assertEquals("کلمه عبور فعلی اشتباه است", api().changePassword("09121111111", "wrong", "54321").execute().body().getMessage());
        assertTrue(api().isUserValidWithCar("09121111111", "12345").execute().body().getValid());
    }

    @Test
    public void routeIsTheReportsInTheRangeOldestFirst() throws Exception {
        List<LocationRecord> points = api().getRoad("1", "1405/09/24" + "0805", "1405/09/25" + "2359").execute().body().getPoints();
        assertEquals(3, points.size());
        assertEquals(32, (int) points.get(0).getSpeed());
        assertEquals("1405/09/25 08:15", points.get(2).getInDatePe());
        RoadResponse none = api().getRoad("2", "140509240001", "140509242359").execute().body();
        assertFalse(none.isSuccess());
        assertTrue(none.getPoints().isEmpty());
    }
}
