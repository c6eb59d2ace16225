// Stand-in for the Facebook sign-in service (replaces parse-server's facebook auth adapter, which
// asks graph.facebook.com whether the access token belongs to the user). No outside service is
// asked: the ids and tokens the Facebook SDK hands over ({id, access_token, expiration_date}) are
// accepted when both the id and the token are present.
const Parse = require('parse/node').Parse;

module.exports = {
  validateOptions() {},
  validateAppId() {},
  validateAuthData(authData) {
    if (!authData || !authData.id || !authData.access_token) {
      throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Facebook auth is invalid for this user.');
    }
  },
};
